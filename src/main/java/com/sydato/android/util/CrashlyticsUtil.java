package com.sydato.android.util;

import android.database.sqlite.SQLiteDatabase;

import com.crashlytics.android.Crashlytics;

public class CrashlyticsUtil {

    /** Reports a database failure while reading an event, with the database path and the ids. */
    public static void sendDatabaseDebugReportForEvent(SQLiteDatabase database, Exception e, long guideId, long eventId) {
        Crashlytics.log("database error: " + (database != null ? database.getPath() : null)
                + " guide_id=" + guideId + " event_id=" + eventId);
        Crashlytics.logException(e);
    }
}
