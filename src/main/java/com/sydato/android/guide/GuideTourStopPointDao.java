/*
 * Translates between GuideTourStopPoint objects and guidebook_tourstoppoint rows for the greenDAO
 * base class. The base class calls bindValues when writing, readKey and readEntity when loading,
 * and updateKeyAfterInsert after an insert. The five columns appear in the same order in
 * Properties, createTable, bindValues and readEntity, and that order is what ties a cursor offset
 * or bind index to a field.
 */
package com.sydato.android.guide;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "guidebook_tourstoppoint".
 */
public class GuideTourStopPointDao extends AbstractDao<GuideTourStopPoint, Long> {

    public static final String TABLENAME = "guidebook_tourstoppoint";

    /**
     * Properties of entity GuideTourStopPoint.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Property ordinals double as cursor offsets in readEntity, so keep them equal to the
         * column order in createTable.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "id");
        public final static Property StopId = new Property(1, Long.class, "stopId", false, "stop_id");
        public final static Property Rank = new Property(2, Float.class, "rank", false, "rank");
        public final static Property Latitude = new Property(3, Double.class, "latitude", false, "latitude");
        public final static Property Longitude = new Property(4, Double.class, "longitude", false, "longitude");
    };

    public GuideTourStopPointDao(DaoConfig config) {
        super(config);
    }

    public GuideTourStopPointDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // Passing true adds IF NOT EXISTS, so calling this on an existing table does nothing
        // instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"guidebook_tourstoppoint\" (" + //
                "\"id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"stop_id\" INTEGER," + // 1: stopId
                "\"rank\" REAL," + // 2: rank
                "\"latitude\" REAL," + // 3: latitude
                "\"longitude\" REAL);"); // 4: longitude
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"guidebook_tourstoppoint\"");
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, GuideTourStopPoint entity) {
        // Wipes earlier bindings so that fields left null are written as SQL NULL.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        Long stopId = entity.getStopId();
        if (stopId != null) {
            stmt.bindLong(2, stopId);
        }

        Float rank = entity.getRank();
        if (rank != null) {
            // The Float rank is widened to double for the REAL column, and readEntity narrows it
            // back with getFloat.
            stmt.bindDouble(3, rank);
        }

        Double latitude = entity.getLatitude();
        if (latitude != null) {
            // Bind index 4 is ordinal 3 plus one, since statement parameters count from 1.
            stmt.bindDouble(4, latitude);
        }

        Double longitude = entity.getLongitude();
        if (longitude != null) {
            stmt.bindDouble(5, longitude);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Only the key column is read, and a NULL id gives a null key rather than 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public GuideTourStopPoint readEntity(Cursor cursor, int offset) {
        GuideTourStopPoint entity = new GuideTourStopPoint();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, GuideTourStopPoint entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setStopId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setRank(cursor.isNull(offset + 2) ? null : cursor.getFloat(offset + 2));
        entity.setLatitude(cursor.isNull(offset + 3) ? null : cursor.getDouble(offset + 3));
        entity.setLongitude(cursor.isNull(offset + 4) ? null : cursor.getDouble(offset + 4));
    }

    @Override
    protected Long updateKeyAfterInsert(GuideTourStopPoint entity, long rowId) {
        // The row id SQLite returns is the INTEGER PRIMARY KEY, so an entity inserted with a null
        // id ends up holding the key SQLite chose, for example 40.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(GuideTourStopPoint entity) {
        // A null entity yields a null key instead of throwing.
        return entity != null ? entity.getId() : null;
    }

    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }
}
