/*
 * Runs a background task that loads sessions for a track query as a Cursor and builds one
 * ScheduleRowData per cursor row, then hands both to a listener. Callers get an instance only
 * through getLoadAll or getLoadAttending, which pick one of two private subclasses that differ
 * only in executeQuery. execute sets mGuidedb before it calls executeQuery, and both subclasses
 * depend on that order. The row list is built inside execute and read back in onPostExecute
 * together with the task's result.
 */
package com.sydato.android.feed;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabaseCorruptException;

import com.sydato.android.DaoSession;
import com.sydato.android.EventConnectionDao;
import com.sydato.android.MyScheduleItemDao;
import com.sydato.android.guide.GuideEventLocationDao;
import com.sydato.android.guide.GuideTrackDao;
import com.sydato.android.model.GuideEventCursor;
import com.sydato.android.model.ScheduleRowData;
import com.sydato.android.model.ScheduleRowDataFactory;
import com.sydato.android.network.Task;
import com.sydato.android.persistence.GuideDatabase;
import com.sydato.android.persistence.GuidebookDatabase;
import com.sydato.android.persistence.Persistence;
import com.sydato.android.util.CrashlyticsUtil;
import com.sydato.android.util.GlobalsUtil;
import com.sydato.android.util.Guide;

import java.util.ArrayList;
import java.util.List;

import org.joda.time.LocalDate;

public abstract class LoadSessionItems extends Task<Cursor> {

    public static final String TAG = "LoadSessionItems";

    public static LoadSessionItems getLoadAll(
            EventsForTrackQuery query, LocalDate date, int localOffset, Guide guide, Context context) {
        return new All(query, date, localOffset, guide, context);
    }

    public static LoadSessionItems getLoadAttending
            (EventsForTrackQuery query, LocalDate date, int localOffset, Guide guide, Context context) {
        return new Attending(query, date, localOffset, guide, context);
    }

    public interface Listener {
        /**
         * Called when the session rows are loaded.
         *
         * @param cursor Underlying cursor for sessions
         * @param items  Session items, one per row in the cursor
         */
        void onCursorLoaded(Cursor cursor, List<ScheduleRowData> items);
    }

    /**
     * Stores the receiver used in onPostExecute; with no listener set, the loaded cursor and rows
     * are dropped.
     */
    public void setListener(Listener listener) {
        mListener = listener;
    }

    /**
     * UI component that will receive results
     */
    private Listener mListener;

    private final Context mContext;

    /**
     * The date for the loaded sessions
     */
    private final LocalDate mDate;

    /**
     * Passed unchanged to ScheduleRowDataFactory; it comes from the localOffset argument of the
     * static factories.
     */
    private final int mHourOffset;

    /**
     * Session entries from sqlite
     */
    private List<ScheduleRowData> mRowData;

    private final Guide mGuide;

    protected final EventsForTrackQuery mQuery;

    /**
     * Null until execute runs; subclasses read it in executeQuery.
     */
    protected GuideDatabase mGuidedb;

    /**
     * Private, so only the nested All and Attending classes can extend it.
     */
    private LoadSessionItems(EventsForTrackQuery query, LocalDate date, int localOffset,
                             Guide guide, Context context) {
        mQuery = query;
        mContext = context;
        mDate = date;
        mHourOffset = localOffset;
        mGuide = guide;
    }

    @Override
    protected void onPreExecute() {

    }

    @Override
    protected Cursor execute() throws Cancelled {
        Cursor sessions = null;
        MyScheduleItemDao dao;

        // Must be assigned before executeQuery, because both subclasses query through mGuidedb.
        mGuidedb = mGuide.getDatabase(mContext);

        GuideTrackDao trackDao = mGuidedb.getSession().getGuideTrackDao();

        // The schedule and connection DAOs come from this app-level session, which is separate
        // from the guide database session that supplies trackDao.
        DaoSession appSession = new GuidebookDatabase(mContext).newAppSession();
        EventConnectionDao connectionDao = appSession.getEventConnectionDao();

        // Event locations come from a session cached in Persistence and looked up by
        // GlobalsUtil.GUIDE_ID, not by mGuide.
        Long guideId = Long.valueOf(GlobalsUtil.GUIDE_ID);
        com.sydato.android.guide.DaoSession guideSession = Persistence.GUIDE_SESSION.get(guideId);
        GuideEventLocationDao guideEventLocationDao = guideSession.getGuideEventLocationDao();

        ScheduleRowDataFactory scheduleRowDataFactory = new ScheduleRowDataFactory(
                mDate,
                mHourOffset,
                GlobalsUtil.GUIDE.getSummary().dateTimeZone,
                mContext,
                trackDao,
                connectionDao,
                guideEventLocationDao
        );

        // Running out of memory or hitting a corrupt database yields no cursor.
        try {
            dao = appSession.getMyScheduleItemDao();
            sessions = executeQuery(dao);
            // Presized to the row count, or to 0 when the query gives no cursor, so in that case
            // mRowData is an empty list rather than null.
            mRowData = new ArrayList<ScheduleRowData>(sessions != null ? sessions.getCount() : 0);

            if (sessions != null) {
                for (int i = 0; i < sessions.getCount(); i++) {
                    // Each wrapper gets the shared cursor plus row index i, so item i of mRowData
                    // matches cursor position i, from 0 to getCount() - 1.
                    GuideEventCursor cursor = new GuideEventCursor(sessions, i);
                    mRowData.add(scheduleRowDataFactory.fromEventCursor(cursor, dao, true));
                }
            }
        } catch (OutOfMemoryError e) {
            // The task result becomes null; mRowData keeps any rows added before the error, or
            // stays as it was if the error came before it was created.
            sessions = null;
        } catch (SQLiteDatabaseCorruptException e) {
            // Reports the corruption with the database behind trackDao and mGuide's guide id, then
            // gives up the cursor.
            CrashlyticsUtil.sendDatabaseDebugReportForEvent(trackDao.getDatabase(), e, mGuide.getGuideId(), 0L);
            sessions = null;
        }

        return sessions;
    }

    /**
     * Subclasses return the sessions cursor; a null return is allowed and gives an empty row list.
     */
    protected abstract Cursor executeQuery(MyScheduleItemDao dao);

    @Override
    protected void onPostExecute() {
        // Passes the result from getResult together with the rows built in execute.
        if (mListener != null) {
            mListener.onCursorLoaded(getResult(), mRowData);
        }
    }

    private static class All extends LoadSessionItems {

        private All(EventsForTrackQuery query, LocalDate date, int localOffset,
                    Guide guide, Context context) {
            super(query, date, localOffset, guide, context);
        }

        @Override
        protected Cursor executeQuery(MyScheduleItemDao dao) {
            // Returns the guide's sessions matching mQuery; the schedule DAO argument is not used
            // here.
            return mGuidedb.queryGuideSessions(mQuery);
        }
    }

    private static class Attending extends LoadSessionItems {

        private Attending(EventsForTrackQuery query, LocalDate date,
                          int localOffset, Guide guide, Context context) {
            super(query, date, localOffset, guide, context);
        }

        @Override
        protected Cursor executeQuery(MyScheduleItemDao dao) {
            // Hands the schedule DAO to the guide database's my-schedule query along with mQuery.
            return mGuidedb.queryGuideSessionsInMySchedule(mQuery, dao);
        }
    }
}
