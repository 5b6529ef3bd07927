/*
 * Checks that adding a session to My Schedule sets an alarm ahead of its start and that firing it
 * posts a notification that opens the session. It also checks that a reminder for a guide not on
 * disk posts nothing, and that a boot broadcast re-arms only eligible reminders. setUp prepares
 * the guide set and the sample guide, and keeps the shadows of the alarm and notification managers
 * for inspection.
 */
package com.sydato.android.app.receiver;

import static org.junit.Assert.assertEquals;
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
import com.sydato.android.model.MyScheduleData;
import com.sydato.android.persistence.GuideBundleFactory;
import com.sydato.android.persistence.GuidebookDatabase;
import com.sydato.android.persistence.MySchedulesModifier;
import com.sydato.android.persistence.migration.GuideGuideProvider;
import com.sydato.android.util.GuideSet;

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
import java.util.Collections;
import java.util.Date;
import java.util.List;

/** Session reminders, their notification, and their re-arming after boot. */
@RunWith(RobolectricTestRunner.class)
public class EventAlertAlarmTest {

    private Application mApp;
    private ShadowAlarmManager mAlarms;
    private ShadowNotificationManager mNotifications;

    @Before
    public void setUp() {
        mApp = RuntimeEnvironment.getApplication();
        // a process that has not loaded any guide yet, then the sample guide on disk
        GuideSet.initialize(mApp);
        GuideBundleFactory.createFromAssets("sample_guide", mApp);
        mAlarms = shadowOf((AlarmManager) mApp.getSystemService(Application.ALARM_SERVICE));
        mNotifications = shadowOf((NotificationManager) mApp.getSystemService(Application.NOTIFICATION_SERVICE));
    }

    @Test
    public void reminderPostsANotificationWhoseTapOpensTheSessionAndRemovesIt() throws Exception {
        // the session card's add: "The Future of Events" (7), 2030-06-01 09:00 New York, 15 minutes before
        GuideSet.initialize(mApp);
        // A one-row selection: position 0, event id 7. Because getStartDate returns null, the
        // trigger time asserted below must come from the guide's own session data.
        MySchedulesModifier.addMySchedules(new MyScheduleData() {
            public List<Integer> getPositions() {
                return Collections.singletonList(0);
            }

            public Date getStartDate(int position) {
                return null;
            }

            public long getEventId(int position) {
                return 7;
            }
        }, mApp, new GuideGuideProvider(GuideSet.get().get("sample_guide")), 15);

        ScheduledAlarm alarm = mAlarms.peekNextScheduledAlarm();
        // 15 * 60 * 1000 = 900000 ms before the session start of 1906549200000 ms gives a trigger
        // at 1906548300000 ms.
        assertEquals(1906549200000L - 15 * 60 * 1000, alarm.getTriggerAtMs());
        // Firing sends the alarm's pending broadcast; idling the main looper lets the receiver run
        // before the notifications are counted.
        mAlarms.fireAlarm(alarm);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, mNotifications.size());
        Notification notification = mNotifications.getAllNotifications().get(0);
        assertEquals(mApp.getString(R.string.REMINDER_TITLE), shadowOf(notification).getContentTitle().toString());
        assertEquals("The Future of Events", shadowOf(notification).getContentText().toString());

        // Sending the content intent records an activity start, which is then built to show the
        // session.
        notification.contentIntent.send();
        EventActivity details = Robolectric.buildActivity(EventActivity.class,
                shadowOf(mApp).getNextStartedActivity()).setup().get();
        assertEquals("The Future of Events", details.getTitle().toString());
        // opening the session removes its reminder (removeEventNotificationAtBar)
        assertEquals(0, mNotifications.size());
    }

    @Test
    public void reminderOfAGuideThatIsNotDownloadedPostsNothing() {
        // The extras match a reminder broadcast but name other_guide, which setUp never installs,
        // so the receiver must post nothing. Note that id is sent as a string and eventDbId as an
        // int.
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
    public void bootRearmsTheRemindersAskedForOfMyScheduleItemsWhoseGuideAndSessionExist() {
        MyScheduleItemDao dao = new GuidebookDatabase(mApp).newAppSession().getMyScheduleItemDao();
        // Of these three, only event 7 of sample_guide should be armed: 987654 names no session in
        // the guide, and other_guide is not on disk.
        dao.insert(scheduleItem(7L, "sample_guide"));
        dao.insert(scheduleItem(987654L, "sample_guide"));
        dao.insert(scheduleItem(123456L, "other_guide"));
        // a past session, a removed one, and one added with no reminder
        dao.insert(scheduleItem(1L, "sample_guide"));
        MyScheduleItem removed = scheduleItem(8L, "sample_guide");
        removed.setHidden(true);
        dao.insert(removed);
        MyScheduleItem noReminder = scheduleItem(9L, "sample_guide");
        noReminder.setPrior(0L);
        dao.insert(noReminder);

        // The boot broadcast reaches the app's receiver; idling the looper lets it finish before
        // the alarms are read.
        mApp.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        shadowOf(Looper.getMainLooper()).idle();

        List<String> alarmed = new ArrayList<>();
        for (ScheduledAlarm alarm : mAlarms.getScheduledAlarms()) {
            // Each alarm's pending intent keeps the intent it wraps, and that intent's string
            // extra id holds the event id as text.
            alarmed.add(shadowOf(alarm.operation).getSavedIntent().getStringExtra("id"));
        }
        // Exactly one alarm, for event 7; a second alarm for any row, including a repeat of event
        // 7, fails this check.
        assertEquals(Collections.singletonList("7"), alarmed);
    }

    /**
     * Builds a visible schedule row for guide 1001 with a 10-minute reminder (10 * 60 * 1000 =
     * 600000 ms); the event id doubles as the row id.
     */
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
