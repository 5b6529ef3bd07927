/*
 * Maps EventConnection objects to the event_connection table through greenDAO's AbstractDao hooks.
 * bindValues fills a prepared statement, readKey and readEntity rebuild an entity from a cursor
 * row, and updateKeyAfterInsert records the generated row id. The Properties ordinals, the CREATE
 * TABLE column order, the 1-based bind indexes and the cursor offsets all encode the same column
 * positions and must be changed as one.
 */
package com.sydato.android;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "event_connection".
 */
public class EventConnectionDao extends AbstractDao<EventConnection, Long> {

    public static final String TABLENAME = "event_connection";

    /**
     * Properties of entity EventConnection.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 maps to cursor offset 0 and bind index 1, and the true flag marks the key. The
         * final argument is the SQL column name, for example guide_id for guideId.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "id");
        public final static Property GuideId = new Property(1, Integer.class, "guideId", false, "guide_id");
        public final static Property EventId = new Property(2, Long.class, "eventId", false, "event_id");
        public final static Property UserId = new Property(3, String.class, "userId", false, "user_id");
    };

    public EventConnectionDao(DaoConfig config) {
        super(config);
    }

    public EventConnectionDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // ifNotExists true turns the statement into a no-op on an existing table instead of an
        // error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"event_connection\" (" + //
                "\"id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"guide_id\" INTEGER," + // 1: guideId
                "\"event_id\" INTEGER," + // 2: eventId
                "\"user_id\" TEXT);"); // 3: userId
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"event_connection\"");
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, EventConnection entity) {
        // The statement is reused, so without clearing, a null field would keep the value bound
        // for the previous entity instead of becoming SQL NULL.
        stmt.clearBindings();

        Long id = entity.getId();
        // Leaving a null id unbound sends NULL to the INTEGER PRIMARY KEY column, so SQLite picks
        // the row id.
        if (id != null) {
            stmt.bindLong(1, id);
        }

        Integer guideId = entity.getGuideId();
        if (guideId != null) {
            // The Integer widens to long for bindLong, and readEntity narrows it back with getInt.
            stmt.bindLong(2, guideId);
        }

        Long eventId = entity.getEventId();
        if (eventId != null) {
            stmt.bindLong(3, eventId);
        }

        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(4, userId);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is always the first of this entity's columns, at offset+0. offset is 0 unless
        // the entity's columns start later in a joined row.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public EventConnection readEntity(Cursor cursor, int offset) {
        EventConnection entity = new EventConnection();
        // Delegates so that creating and refilling an entity use one column mapping.
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, EventConnection entity, int offset) {
        // isNull is checked before each getter, since getLong or getInt would return 0 for NULL
        // and a stored zero could no longer be told apart from an absent value.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setGuideId(cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1));
        entity.setEventId(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
        entity.setUserId(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
    }

    @Override
    protected Long updateKeyAfterInsert(EventConnection entity, long rowId) {
        // Writes the row id produced by the insert into the entity, so one saved with a null id
        // has its key afterwards.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(EventConnection entity) {
        // Returns null for a null entity rather than throwing.
        return entity != null ? entity.getId() : null;
    }

    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }
}
