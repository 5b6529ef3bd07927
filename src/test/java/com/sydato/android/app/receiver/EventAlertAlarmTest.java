package com.sydato.android.app.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Looper;

import com.sydato.android.MyScheduleItem;
import com.sydato.android.MyScheduleItemDao;
import com.sydato.android.R;
import com.sydato.android.app.activity.guide.details.session.EventActivity;
import com.sydato.android.guide.GuideEvent;
import com.sydato.android.persistence.GuideBundleFactory;
import com.sydato.android.persistence.GuidebookDatabase;
import com.sydato.android.util.Guide;
import com.sydato.android.util.GuideSet;
import com.sydato.android.util.ScheduleUtil;

import org.joda.time.DateTimeZone;
import org.joda.time.format.DateTimeFormat;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowNotificationManager;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class EventAlertAlarmTest {

    private Application mApp;
    private Guide mGuide;
    private List<GuideEvent> mEvents;
    private ShadowAlarmManager mAlarms;
    private ShadowNotificationManager mNotifications;

    @Before
    public void setUp() {
        mApp = RuntimeEnvironment.getApplication();
        GuideBundleFactory.createFromAssets("sample_guide", mApp);
        GuideSet.initialize(mApp);
        mGuide = GuideSet.get().get("sample_guide");
        mEvents = mGuide.getDatabase(mApp).getSession().getGuideEventDao().loadAll();
        mAlarms = shadowOf((AlarmManager) mApp.getSystemService(Application.ALARM_SERVICE));
        mNotifications = shadowOf((NotificationManager) mApp.getSystemService(Application.NOTIFICATION_SERVICE));
    }

    @Test
    public void reminderAlarmPostsANotificationThatOpensTheSession() throws Exception {
        GuideEvent event = mEvents.get(0);
        ScheduleUtil.createEventAlertAlarm(mApp, 15, event, "sample_guide", 1001);

        ScheduledAlarm alarm = mAlarms.peekNextScheduledAlarm();
        long start = DateTimeFormat.forPattern("yyyy-MM-dd HH:mm:ss").withZone(DateTimeZone.forID("America/New_York"))
                .parseMillis(event.getLocalStartTimeString());
        assertEquals(start - 15 * 60 * 1000, alarm.getTriggerAtMs());
        mAlarms.fireAlarm(alarm);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, mNotifications.size());
        Notification notification = mNotifications.getAllNotifications().get(0);
        assertEquals(mApp.getString(R.string.REMINDER_TITLE), shadowOf(notification).getContentTitle().toString());
        assertEquals(event.getName(), shadowOf(notification).getContentText().toString());

        notification.contentIntent.send();
        Intent tap = shadowOf(mApp).getNextStartedActivity();
        EventActivity details = Robolectric.buildActivity(EventActivity.class, tap).setup().get();
        assertEquals(event.getName(), details.getTitle().toString());
    }

    @Test
    public void reminderOfAGuideThatIsNotDownloadedPostsNothing() {
        Intent intent = new Intent(mApp, EventAlertAlarm.class);
        intent.putExtra("eventTitle", "Keynote");
        intent.putExtra("productIdentifier", "other_guide");
        intent.putExtra("id", "1");
        intent.putExtra("eventDbId", 1);
        intent.putExtra("guideId", 2002);
        mApp.sendBroadcast(intent);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(0, mNotifications.size());
    }

    @Test
    public void bootRearmsTheRemindersOfMyScheduleItemsWhoseGuideAndSessionExist() {
        MyScheduleItemDao dao = new GuidebookDatabase(mApp).newAppSession().getMyScheduleItemDao();
        dao.insert(scheduleItem(mEvents.get(0).getId(), "sample_guide"));
        dao.insert(scheduleItem(mEvents.get(1).getId(), "sample_guide"));
        dao.insert(scheduleItem(987654L, "sample_guide"));
        dao.insert(scheduleItem(123456L, "other_guide"));

        mApp.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        shadowOf(Looper.getMainLooper()).idle();

        List<String> alarmed = new ArrayList<>();
        for (ScheduledAlarm alarm : mAlarms.getScheduledAlarms()) {
            alarmed.add(shadowOf(alarm.operation).getSavedIntent().getStringExtra("id"));
        }
        assertEquals(2, alarmed.size());
        assertTrue(alarmed.contains(String.valueOf(mEvents.get(0).getId())));
        assertTrue(alarmed.contains(String.valueOf(mEvents.get(1).getId())));
    }

    @Test
    public void removeEventNotificationAtBarCancelsThePostedReminder() {
        GuideEvent event = mEvents.get(0);
        ScheduleUtil.createEventAlertAlarm(mApp, 0, event, "sample_guide", 1001);
        mAlarms.fireAlarm(mAlarms.peekNextScheduledAlarm());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, mNotifications.size());

        EventAlertAlarm.removeEventNotificationAtBar(mApp, event.getId().intValue());

        assertEquals(0, mNotifications.size());
    }

    private static MyScheduleItem scheduleItem(long eventId, String productIdentifier) {
        MyScheduleItem item = new MyScheduleItem();
        item.setId(eventId);
        item.setGuideId(1001);
        item.setProductIdentifier(productIdentifier);
        item.setPrior(10 * 60 * 1000L);
        item.setHidden(false);
        return item;
    }
}
