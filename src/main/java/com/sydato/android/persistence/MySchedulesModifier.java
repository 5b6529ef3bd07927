/*
 * Adds or hides My Schedule rows in the app database for the picked sessions, and keeps each
 * session's reminder alarm and the feed's session-id set in step. After the loop, each call starts
 * one upload through ScheduleUtil.syncUp and posts one SESSION_UPDATED feed event. addMySchedules
 * loads each session from its guide's database and builds the row with MyScheduleItemCreator.
 * removeSchedules marks existing rows hidden instead of deleting them.
 */
package com.sydato.android.persistence;

import android.content.Context;

import com.sydato.android.MyScheduleItem;
import com.sydato.android.MyScheduleItemDao;
import com.sydato.android.core.sync.TimestampProvider;
import com.sydato.android.guide.GuideEvent;
import com.sydato.android.messaging.event.FeedEvent;
import com.sydato.android.model.MyScheduleData;
import com.sydato.android.persistence.migration.DaoGuideEventProvider;
import com.sydato.android.persistence.migration.GuideProvider;
import com.sydato.android.persistence.migration.MyScheduleItemCreator;
import com.sydato.android.util.FeedUtil;
import com.sydato.android.util.ScheduleUtil;

/**
 * Adds sessions to and removes them from My Schedule, with their reminders, then uploads My
 * Schedule and tells the feed, whose session cards then show the change.
 */
public class MySchedulesModifier {

    /**
     * Adds the picked sessions with a reminder minutesBefore their start (0: no reminder).
     */
    public static void addMySchedules(MyScheduleData data, Context context, GuideProvider guideProvider, int minutesBefore) {
        MyScheduleItemDao dao = new GuidebookDatabase(context).newAppSession().getMyScheduleItemDao();
        DaoGuideEventProvider eventProvider = new DaoGuideEventProvider(context);
        TimestampProvider timestampProvider = new TimestampProvider();
        // New rows are ranked after all rows counted, hidden ones included: with 5 rows, the first
        // added gets 6 and the next 7.
        long orderRank = dao.count() + 1;
        for (int position : data.getPositions()) {
            GuideEvent event = eventProvider.getGuideEvent(guideProvider, data.getEventId(position));
            if (event == null) {
                // A session that is not found is skipped before orderRank++ runs, so it leaves no
                // gap in the ranks.
                continue;
            }
            MyScheduleItem item = new MyScheduleItemCreator(minutesBefore, event, guideProvider, timestampProvider, orderRank++).toMyScheduleItem();
            // The row id is the session id, so adding a session again, even a hidden one,
            // overwrites that row and unhides it.
            dao.insertOrReplace(item);
            // Any existing alarm is cancelled first, so a changed reminder does not leave the old
            // alarm behind.
            ScheduleUtil.cancelEventAlertAlarm(context, guideProvider.getProductIdentifier(), event.getId());
            FeedUtil.addMyScheduleSessionId(context, event.getId().intValue());
            // item.getPrior() is minutesBefore converted to milliseconds; no alarm is set for 0 or
            // when the reminder time has already passed in the guide's zone.
            if (minutesBefore > 0 && ScheduleUtil.isReminderInFuture(event, guideProvider.getDateTimeZone(), item.getPrior())) {
                ScheduleUtil.createEventAlertAlarm(context, minutesBefore, event, guideProvider.getProductIdentifier(), guideProvider.getGuideId());
            }
        }
        ScheduleUtil.syncUp(context);
        new FeedEvent(FeedEvent.EventType.SESSION_UPDATED).post();
    }

    /**
     * Removes the picked sessions (kept hidden, so the removal is uploaded) and their reminders.
     */
    public static void removeSchedules(MyScheduleData data, Context context, String productIdentifier) {
        MyScheduleItemDao dao = new GuidebookDatabase(context).newAppSession().getMyScheduleItemDao();
        // One timestamp is shared by every row hidden in this call.
        long now = new TimestampProvider().getTimestamp();
        for (int position : data.getPositions()) {
            long eventId = data.getEventId(position);
            // Rows are keyed by session id, as MyScheduleItemCreator sets them.
            MyScheduleItem item = dao.load(eventId);
            if (item != null) {
                item.setHidden(true);
                item.setLastUpdated(now);
                dao.update(item);
            }
            // The alarm and the feed id are removed even when no row existed.
            ScheduleUtil.cancelEventAlertAlarm(context, productIdentifier, eventId);
            // Narrowed to int, matching the int session id addMySchedules gives the feed.
            FeedUtil.removeMyScheduleSessionId((int) eventId);
        }
        ScheduleUtil.syncUp(context);
        new FeedEvent(FeedEvent.EventType.SESSION_UPDATED).post();
    }
}
