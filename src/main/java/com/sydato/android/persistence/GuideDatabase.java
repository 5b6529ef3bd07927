/*
 * Lazily opens one guide's database file read-write and hands out a DAO session over it.
 * getDatabase reopens the file when the connection has been closed and drops the cached session at
 * that moment, so getSession always builds its session on the current connection. Both methods are
 * synchronized on the instance.
 */
package com.sydato.android.persistence;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.sydato.android.MyScheduleItemDao;
import com.sydato.android.feed.EventsForTrackQuery;
import com.sydato.android.guide.DaoMaster;
import com.sydato.android.guide.DaoSession;

import java.io.File;

/**
 * A guide's database (guide.db of its bundle).
 */
public class GuideDatabase {
    private final File mFile;
    private SQLiteDatabase mDb;
    private DaoSession mSession;

    public GuideDatabase(File file) {
        mFile = file;
    }

    public synchronized SQLiteDatabase getDatabase() {
        if (mDb == null || !mDb.isOpen()) {
            // Without the CREATE_IF_NECESSARY flag, a missing file makes this open throw instead
            // of creating an empty database.
            mDb = SQLiteDatabase.openDatabase(mFile.getAbsolutePath(), null, SQLiteDatabase.OPEN_READWRITE);
            // The old session belongs to the closed connection, so getSession must build a new
            // one.
            mSession = null;
        }
        return mDb;
    }

    public synchronized DaoSession getSession() {
        SQLiteDatabase db = getDatabase();
        if (mSession == null) {
            mSession = new DaoMaster(db).newSession();
        }
        return mSession;
    }

    public Cursor queryGuideSessions(EventsForTrackQuery query) {
        // The caller owns the returned cursor and must close it.
        return getDatabase().rawQuery(query.getFullQuery(), null);
    }

    public Cursor queryGuideSessionsInMySchedule(EventsForTrackQuery query, MyScheduleItemDao myScheduleItemDao) {
        return getDatabase().rawQuery(query.getFullMyScheduleQuery(myScheduleItemDao), null);
    }
}
