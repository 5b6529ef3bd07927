package com.sydato.android.persistence;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.sydato.android.DaoMaster;
import com.sydato.android.DaoSession;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * The app's own database (schedule, to-dos, messages, ...), one SQLite file in the app's database
 * directory, shared by all instances.
 */
public class GuidebookDatabase {
    public static final String DATABASE_NAME = "guidebook.db";

    private static final Map<String, SQLiteDatabase> sOpen = new HashMap<>();

    public interface SqlRunnable<T> {
        T run();
    }

    private final SQLiteDatabase mDb;

    public GuidebookDatabase(Context context) {
        mDb = open(context.getDatabasePath(DATABASE_NAME));
    }

    private static synchronized SQLiteDatabase open(File file) {
        String path = file.getAbsolutePath();
        SQLiteDatabase db = sOpen.get(path);
        if (db == null || !db.isOpen() || !file.exists()) {
            file.getParentFile().mkdirs();
            db = SQLiteDatabase.openOrCreateDatabase(file, null);
            if (db.getVersion() == 0) {
                DaoMaster.createAllTables(db, true);
                db.setVersion(1);
            }
            sOpen.put(path, db);
        }
        return db;
    }

    public SQLiteDatabase getDatabase() {
        return mDb;
    }

    public DaoSession newAppSession() {
        return new DaoMaster(mDb).newSession();
    }

    /**
     * A session over the app database for the tables of a guide's database; run its queries through
     * runWithAttachedDb.
     */
    public com.sydato.android.appguidedatabase.DaoSession newGuideSession() {
        return new com.sydato.android.appguidedatabase.DaoMaster(mDb).newSession();
    }

    /**
     * Runs the runnable with the database file at dbPath attached, so its tables can be queried.
     */
    public <T> T runWithAttachedDb(SqlRunnable<T> runnable, String dbPath) {
        synchronized (mDb) {
            mDb.execSQL("ATTACH DATABASE ? AS guide_db", new Object[]{dbPath});
            try {
                return runnable.run();
            } finally {
                mDb.execSQL("DETACH DATABASE guide_db");
            }
        }
    }
}
