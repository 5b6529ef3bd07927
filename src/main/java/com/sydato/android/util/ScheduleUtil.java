/*
 * Manages the user's My Schedule. Items live in the app database, keyed by session id and tagged
 * with a guide id, while sessions and their times come from each guide's own database. Reminders
 * are AlarmManager broadcasts to an alert receiver, and the whole list can be posted to the
 * server. Creating and cancelling a reminder must build the same action, component and request
 * code, through alarmIntent and the event id, or the cancel finds nothing. Per-guide view state is
 * kept in the schedule preferences, keyed by guide id.
 */
package com.sydato.android.util;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.text.format.DateUtils;
import android.util.Log;

import com.sydato.android.Alert;
import com.sydato.android.MyScheduleItem;
import com.sydato.android.MyScheduleItemDao;
import com.sydato.android.app.activity.settings.Settings;
import com.sydato.android.guide.GuideEvent;
import com.sydato.android.model.MyScheduleData;
import com.sydato.android.network.Task;
import com.sydato.android.parsing.SqlDateTimeFormatter;
import com.sydato.android.persistence.GuidebookDatabase;
import com.sydato.android.persistence.SessionState;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

import org.joda.time.DateTimeZone;
import org.joda.time.LocalDate;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * My Schedule: its items in the app database, their reminder alarms, and their upload.
 */
public class ScheduleUtil {
    private static final String TAG = "ScheduleUtil";
    private static final String PREFS = "schedule";
    /**
     * Class name of the receiver for reminder broadcasts; both creating and cancelling alarms
     * target it.
     */
    private static final String ALARM_RECEIVER = "com.sydato.android.app.receiver.EventAlertAlarm";
    /**
     * Appended to the API host in postInBackground.
     */
    static final String SYNC_PATH = "service/v2/sync/my-schedule/";

    public static int millisToMinutes(Long millis) {
        // Null counts as 0, and division truncates, so 90,000 ms gives 1 minute.
        return millis == null ? 0 : (int) (millis / DateUtils.MINUTE_IN_MILLIS);
    }

    /**
     * The open guide's My Schedule items that are not hidden.
     */
    public static List<MyScheduleItem> loadMyScheduleItems(Context context) {
        // Takes the guide id from the global state, so the result follows whichever guide is open;
        // the long id is narrowed to int.
        return loadMyScheduleItems(context, (int) GlobalsUtil.GUIDE_ID);
    }

    private static List<MyScheduleItem> loadMyScheduleItems(Context context, int guideId) {
        MyScheduleItemDao dao = new GuidebookDatabase(context).newAppSession().getMyScheduleItemDao();
        // Hidden items stay in the table but are filtered out here.
        return dao.queryBuilder().where(MyScheduleItemDao.Properties.GuideId.eq(guideId),
                MyScheduleItemDao.Properties.Hidden.eq(false)).list();
    }

    public static boolean isAddedToMySchedule(Context context, long eventId) {
        MyScheduleItem item = new GuidebookDatabase(context).newAppSession().getMyScheduleItemDao().load(eventId);
        // Loads by primary key, which is the session id; an item whose hidden flag is null still
        // counts as added.
        return item != null && !Boolean.TRUE.equals(item.getHidden());
    }

    public static boolean isAllEventsInPast(MyScheduleData data) {
        Date now = new Date();
        // Only start dates are checked, so a session that has begun but not ended counts as past;
        // an empty selection returns true.
        for (int position : data.getPositions()) {
            // before(now) is false for a session starting exactly now, so such a session makes the
            // result false.
            if (!data.getStartDate(position).before(now)) {
                return false;
            }
        }
        return true;
    }

    /**
     * The sessions already in My Schedule whose times overlap one of the picked sessions.
     */
    public static List<GuideEvent> getMyScheduleConflict(Context context, MyScheduleData data, Guide guide) {
        List<GuideEvent> conflicts = new ArrayList<>();
        if (guide == null) {
            // Without a guide there is nothing to compare, so an empty list is returned.
            return conflicts;
        }
        com.sydato.android.guide.GuideEventDao eventDao = guide.getDatabase(context).getSession().getGuideEventDao();
        // Uses the given guide's own id rather than the global one, so the check works for any
        // guide.
        List<MyScheduleItem> scheduled = loadMyScheduleItems(context, guide.getGuideId());
        for (int position : data.getPositions()) {
            GuideEvent picked = eventDao.load(data.getEventId(position));
            if (picked == null) {
                // Picked ids that are missing from the guide database are skipped.
                continue;
            }
            for (MyScheduleItem item : scheduled) {
                GuideEvent other = eventDao.load(item.getId());
                // Two sessions overlap when each starts before the other ends: 09:00-10:00 and
                // 09:30-11:00 overlap, while 10:00-11:00 only touches 09:00-10:00 and does not.
                // The strings order by time only when they share one fixed-width format. The
                // picked session itself and sessions already collected are skipped, and contains
                // relies on GuideEvent equality.
                if (other != null && !other.getId().equals(picked.getId()) && !conflicts.contains(other)
                        && other.getLocalStartTimeString().compareTo(picked.getLocalEndTimeString()) < 0
                        && picked.getLocalStartTimeString().compareTo(other.getLocalEndTimeString()) < 0) {
                    conflicts.add(other);
                }
            }
        }
        return conflicts;
    }

    public static void setLastViewedDate(Context context, LocalDate date, int guideId) {
        // The date is stored per guide as LocalDate's ISO text.
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit()
                .putString("last_viewed_date_" + guideId, date.toString()).apply();
    }

    public static void setShowMySchedule(Context context, boolean show, int guideId) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit()
                .putBoolean("show_my_schedule_" + guideId, show).apply();
    }

    /**
     * Whether the schedule is to show My Schedule only, as setShowMySchedule asked; the flag is
     * cleared once read, so a later schedule shows every session.
     */
    public static boolean takeShowMySchedule(Context context, int guideId) {
        boolean show = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getBoolean("show_my_schedule_" + guideId, false);
        // Reset right after reading, so the flag takes effect only once.
        setShowMySchedule(context, false, guideId);
        return show;
    }

    private static long startMillis(GuideEvent event, DateTimeZone zone) {
        // The start string is read as wall time in the given zone, so the same string gives
        // different instants in different zones.
        return SqlDateTimeFormatter.get().withZone(zone).parseMillis(event.getLocalStartTimeString());
    }

    /**
     * True when the reminder time (the session start less prior milliseconds) is still ahead.
     */
    public static boolean isReminderInFuture(GuideEvent event, DateTimeZone zone, Long prior) {
        // A null prior means a reminder at the start itself; with a 10:00 start and a prior of
        // 900,000 ms, the result is true until 09:45.
        long priorMillis = prior == null ? 0 : prior;
        return startMillis(event, zone) - priorMillis > System.currentTimeMillis();
    }

    /**
     * Sets the reminder of a session: an alarm at its start less minsPrior minutes that
     * broadcasts to EventAlertAlarm.
     */
    public static void createEventAlertAlarm(Context context, int minsPrior, GuideEvent event, String productIdentifier, int guideId) {
        Guide guide = GuideSet.get().get(productIdentifier);
        // Falls back to the device's zone when no installed guide has this product identifier.
        DateTimeZone zone = guide != null ? guide.getSummary().dateTimeZone : DateTimeZone.getDefault();
        // The constant is a long, so the product is computed in long; 15 minutes subtracts 900,000
        // ms.
        long when = startMillis(event, zone) - minsPrior * DateUtils.MINUTE_IN_MILLIS;

        // The action makes the Intent unique per guide and session; extras do not count when
        // intents are matched, so changing them does not create a second alarm.
        Intent intent = alarmIntent(context, productIdentifier, event.getId());
        intent.putExtra("eventTitle", event.getName());
        intent.putExtra("productIdentifier", productIdentifier);
        // The id is sent both as a string extra and as an int extra.
        intent.putExtra("id", String.valueOf(event.getId()));
        intent.putExtra("eventDbId", event.getId().intValue());
        intent.putExtra("guideId", guideId);

        // The request code is the event id narrowed to int; FLAG_UPDATE_CURRENT replaces the
        // extras of a matching pending intent, and FLAG_IMMUTABLE stops receivers from altering
        // it.
        PendingIntent pending = PendingIntent.getBroadcast(context, event.getId().intValue(), intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // RTC_WAKEUP fires at a wall-clock time and wakes the device; a time that has already
        // passed fires right away.
        alarmManager.set(AlarmManager.RTC_WAKEUP, when, pending);
    }

    /**
     * Sets the reminder of an old alert: its session is read from the guide's database.
     */
    public static void createEventAlertAlarm(Context context, Alert alert, TimeZone timeZone, int guideId) {
        Guide guide = GuideSet.get().get(alert.getProductIdentifier());
        if (guide == null) {
            // Nothing is scheduled when the alert's guide is not installed.
            return;
        }
        // Long.valueOf throws NumberFormatException when the event id string is not numeric.
        GuideEvent event = guide.getDatabase(context).getSession().getGuideEventDao().load(Long.valueOf(alert.getEventIdString()));
        if (event != null) {
            createEventAlertAlarm(context, alert.getAlertTime(), event, alert.getProductIdentifier(), guideId);
        }
    }

    public static void cancelEventAlertAlarm(Context context, String productIdentifier, long eventId) {
        // FLAG_NO_CREATE returns the existing pending intent or null, so cancelling never creates
        // one; a match needs the same request code and action that createEventAlertAlarm used.
        PendingIntent pending = PendingIntent.getBroadcast(context, (int) eventId, alarmIntent(context, productIdentifier, eventId),
                PendingIntent.FLAG_NO_CREATE | PendingIntent.FLAG_IMMUTABLE);
        if (pending != null) {
            ((AlarmManager) context.getSystemService(Context.ALARM_SERVICE)).cancel(pending);
            // Cancelling the PendingIntent as well makes a later FLAG_NO_CREATE lookup return
            // null.
            pending.cancel();
        }
    }

    public static void cancelOldEventAlertAlarm(Context context, Alert alert) {
        cancelEventAlertAlarm(context, alert.getProductIdentifier(), Long.valueOf(alert.getEventIdString()));
    }

    private static Intent alarmIntent(Context context, String productIdentifier, long eventId) {
        Intent intent = new Intent();
        // An explicit component sends the broadcast only to the alert receiver.
        intent.setComponent(new ComponentName(context, ALARM_RECEIVER));
        // For session 42 the action ends in ":42", which keeps the alarms of different sessions
        // and guides apart.
        intent.setAction("event_alert:" + productIdentifier + ":" + eventId);
        return intent;
    }

    /**
     * Uploads all My Schedule items to the server in the background (only when logged in).
     */
    public static void syncUp(Context context) {
        JSONArray items = new JSONArray();
        try {
            // Uploads every item of every guide, hidden ones included, with hidden sent as a plain
            // boolean.
            for (MyScheduleItem item : new GuidebookDatabase(context).newAppSession().getMyScheduleItemDao().loadAll()) {
                items.put(new JSONObject()
                        .put("id", item.getId())
                        .put("guide_id", item.getGuideId())
                        .put("product_identifier", item.getProductIdentifier())
                        .put("prior", item.getPrior())
                        .put("hidden", Boolean.TRUE.equals(item.getHidden()))
                        .put("order_rank", item.getOrderRank())
                        .put("last_updated", item.getLastUpdated()));
            }
            // A JSONException, for example from a non-finite number, drops the whole upload.
            postInBackground(context, SYNC_PATH, new JSONObject().put("items", items));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * POSTs the JSON body to the server path with the session token; does nothing when logged out.
     */
    static void postInBackground(Context context, final String path, final JSONObject body) {
        final String token = SessionState.getInstance(context).getData();
        // A null token means the user is logged out, so nothing is sent.
        if (token == null) {
            return;
        }
        // The host is read on the calling thread; only the network work runs inside the task.
        final String url = Settings.getAPIHost(context) + path;
        new Task<Integer>() {
            @Override
            protected Integer execute() throws Cancelled {
                try {
                    HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                    connection.setRequestMethod("POST");
                    connection.setDoOutput(true);
                    connection.setRequestProperty("Content-Type", "application/json");
                    // The session token is sent as the raw Authorization value.
                    connection.setRequestProperty("Authorization", token);
                    OutputStream out = connection.getOutputStream();
                    // The body is encoded as UTF-8, matching the JSON content type.
                    out.write(body.toString().getBytes("UTF-8"));
                    out.close();
                    // Reading the response code waits for the server's reply, and the code, e.g.
                    // 200, becomes the task's result.
                    int code = connection.getResponseCode();
                    connection.disconnect();
                    return code;
                } catch (Exception e) {
                    // Any failure is logged and turned into -1 instead of being thrown, so the
                    // task always ends with a code.
                    Log.w(TAG, "upload to " + url + " failed", e);
                    return -1;
                }
            }
        }.queue();
    }
}
