/*
 * Tests the move of the old tasks and myalerts tables into the to-do and My Schedule tables when
 * the app starts. setUp logs in user 101, starts the test server and installs guide 88 with a
 * future keynote (event 11) and a past talk (event 12). It then creates the old tables and fills
 * them with two tasks and four alerts. The test launches LauncherActivity and checks several
 * results: the old tables are gone, the to-do rows and schedule items exist, the alarm is
 * scheduled and both uploads reach the server. A second launch must leave every count unchanged.
 */
package com.sydato.android.persistence.migration;

import static com.sydato.android.testutil.Ui.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;

import com.sydato.android.Alert;
import com.sydato.android.AlertDao;
import com.sydato.android.DaoSession;
import com.sydato.android.MyScheduleItem;
import com.sydato.android.Task;
import com.sydato.android.TaskDao;
import com.sydato.android.TodoItemContent;
import com.sydato.android.app.activity.LauncherActivity;
import com.sydato.android.persistence.GuidebookDatabase;
import com.sydato.android.persistence.SearchAttendeesTest;
import com.sydato.android.testutil.TestServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/** At app start the old tasks and myalerts tables move into the to-do tables and My Schedule. */
@RunWith(RobolectricTestRunner.class)
public class SyncDbMigratorTest {
    private static final String PID = "mig_guide";
    // 2099-01-10 09:00 UTC, the keynote's start
    private static final long KEYNOTE_START = 4071718800000L;

    private Context mContext;
    private TestServer mServer;
    private GuidebookDatabase mDb;
    private DaoSession mSession;

    @Before
    public void setUp() throws Exception {
        mContext = RuntimeEnvironment.getApplication();
        mServer = TestServer.start(mContext);
        TestServer.login(mContext, "101");
        // The bundle's product identifier is PID, the same one the tasks and alerts carry, which
        // links the old rows to guide 88 and its events.
        SearchAttendeesTest.installGuide(mContext, PID, 88,
                "INSERT INTO guidebook_event (id, guide_id, name, startTime, endTime) VALUES (11, 88, 'Keynote', '2099-01-10 09:00:00', '2099-01-10 10:00:00');"
                + "INSERT INTO guidebook_event (id, guide_id, name, startTime, endTime) VALUES (12, 88, 'Old Talk', '2000-01-01 10:00:00', '2000-01-01 11:00:00');");
        // The app database is opened before the old tables are added, so they sit next to the
        // current schema as they would after an upgrade.
        mDb = new GuidebookDatabase(mContext);
        // the tables of an older app version
        TaskDao.createTable(mDb.getDatabase(), false);
        AlertDao.createTable(mDb.getDatabase(), false);
        // The same session is used after the launch to read back what the migrator wrote.
        mSession = mDb.newAppSession();
        mSession.getTaskDao().insert(task("Visit booth 7"));
        mSession.getTaskDao().insert(task("Rate the keynote"));
        mSession.getAlertDao().insert(alert(PID, "keynote", 20)); // an id that is not a number
        mSession.getAlertDao().insert(alert(PID, "11", 15));
        mSession.getAlertDao().insert(alert(PID, "12", 10));
        // A valid event id but a product identifier with no installed bundle.
        mSession.getAlertDao().insert(alert("not_downloaded", "11", 5));
    }

    @After
    public void tearDown() {
        mServer.stop();
    }

    private static Task task(String title) {
        Task task = new Task();
        task.setProductIdentifier(PID);
        task.setTitle(title);
        task.setCompleted(false);
        return task;
    }

    private static Alert alert(String pid, String eventId, int minutes) {
        Alert alert = new Alert();
        alert.setProductIdentifier(pid);
        alert.setEventIdString(eventId);
        alert.setAlertTime(minutes);
        return alert;
    }

    /** The user starts the app: the launcher migrates the app database first. */
    private static void startApp() {
        // No intent extras are passed, which gives a plain launch.
        Robolectric.buildActivity(LauncherActivity.class).setup();
    }

    @Test
    public void migratesTasksAndAlertsThenUploadsThem() throws Exception {
        startApp();

        assertFalse(Utils.tableExists(mDb.getDatabase(), "tasks"));
        assertFalse(Utils.tableExists(mDb.getDatabase(), "myalerts"));

        Set<String> titles = new HashSet<>();
        // Titles are gathered into a set because the order of loadAll is not part of the check.
        for (TodoItemContent content : mSession.getTodoItemContentDao().loadAll()) {
            titles.add(content.getTitle());
        }
        assertEquals(new HashSet<>(java.util.Arrays.asList("Visit booth 7", "Rate the keynote")), titles);
        // Both tasks land in one to-do list, and each gets one rank row, so there are 2 ranks.
        assertEquals(1, mSession.getTodoListDao().count());
        assertEquals(2, mSession.getTodoItemRankDao().count());

        // the alerts of a guide that is not downloaded or without a numeric event id are dropped
        List<MyScheduleItem> items = mSession.getMyScheduleItemDao().loadAll();
        // Of the four alerts, only those for events 11 and 12 of the installed guide remain.
        assertEquals(2, items.size());
        // The schedule item's key is the event id, parsed from the text "11" into 11L.
        MyScheduleItem keynote = mSession.getMyScheduleItemDao().load(11L);
        // The alert time in minutes is stored as milliseconds: 15 × 60000 = 900000.
        assertEquals(15 * 60000L, (long) keynote.getPrior());
        assertEquals(88, (int) keynote.getGuideId());

        // only the future session gets an alarm: 15 minutes before its start, for EventAlertAlarm
        AlarmManager alarmManager = (AlarmManager) mContext.getSystemService(Context.ALARM_SERVICE);
        List<ShadowAlarmManager.ScheduledAlarm> alarms = shadowOf(alarmManager).getScheduledAlarms();
        assertEquals(1, alarms.size());
        // 4071718800000 − 900000 = 4071717900000, which is 08:45 UTC. Event 12 lies in the past
        // and gets no alarm.
        assertEquals(KEYNOTE_START - 15 * 60000L, alarms.get(0).getTriggerAtMs());
        // The saved intent is the one wrapped in the alarm's PendingIntent, and its extras carry
        // what the receiver is told.
        Intent intent = shadowOf(alarms.get(0).operation).getSavedIntent();
        assertEquals("Keynote", intent.getStringExtra("eventTitle"));
        assertEquals("11", intent.getStringExtra("id"));
        assertEquals(88, intent.getIntExtra("guideId", -1));
        assertEquals("com.sydato.android.app.receiver.EventAlertAlarm", intent.getComponent().getClassName());

        // both uploads reach the server
        waitFor(() -> mServer.state().list("my_schedule").size() >= 2 && mServer.state().list("todo_items").size() >= 2);
        assertEquals(2, mServer.state().list("my_schedule").size());
        assertEquals(2, mServer.state().list("todo_items").size());
        // The uploaded to-do rows carry the id of the user logged in during setUp.
        assertEquals("101", mServer.state().list("todo_items").get(0).getAsJsonObject().get("user").getAsString());

        // a second run finds no old tables and changes nothing
        startApp();
        assertEquals(2, mSession.getMyScheduleItemDao().count());
        assertEquals(2, mSession.getTodoItemDao().count());
        // Still one alarm, so the second launch schedules nothing new for the keynote.
        assertEquals(1, shadowOf(alarmManager).getScheduledAlarms().size());
    }
}
