/*
 * Maps GuideTourStopImage objects to and from the guidebook_tourstopimage table through the hooks
 * the greenDAO base class calls on insert, update and load. Column order must stay the same in the
 * Properties ordinals, the CREATE TABLE list and the cursor offsets, and each bind index is one
 * higher than the ordinal. Changing a column means changing all of them together.
 */
package com.sydato.android.guide;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "guidebook_tourstopimage".
 */
public class GuideTourStopImageDao extends AbstractDao<GuideTourStopImage, Long> {

    public static final String TABLENAME = "guidebook_tourstopimage";

    /**
     * Properties of entity GuideTourStopImage.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The first argument is the column's ordinal, which must match its position in createTable
         * and its offset in readEntity.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "id");
        public final static Property StopId = new Property(1, Long.class, "stopId", false, "stop_id");
        public final static Property Rank = new Property(2, Float.class, "rank", false, "rank");
        public final static Property Image = new Property(3, String.class, "image", false, "image");
    };

    public GuideTourStopImageDao(DaoConfig config) {
        super(config);
    }

    public GuideTourStopImageDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"guidebook_tourstopimage\" (" + //
                "\"id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"stop_id\" INTEGER," + // 1: stopId
                "\"rank\" REAL," + // 2: rank
                "\"image\" TEXT);"); // 3: image
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"guidebook_tourstopimage\"");
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, GuideTourStopImage entity) {
        // Clearing first makes every null field go in as SQL NULL, instead of a value left bound
        // from an earlier use of the statement.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            // Bind indexes start at 1, so each is the Property ordinal plus one: id is ordinal 0
            // and index 1.
            stmt.bindLong(1, id);
        }

        Long stopId = entity.getStopId();
        if (stopId != null) {
            stmt.bindLong(2, stopId);
        }

        Float rank = entity.getRank();
        if (rank != null) {
            stmt.bindDouble(3, rank);
        }

        String image = entity.getImage();
        if (image != null) {
            stmt.bindString(4, image);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The offset lets the entity's columns start anywhere in the row; with offset 4, id is
        // read from column 4 and image from column 7.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public GuideTourStopImage readEntity(Cursor cursor, int offset) {
        GuideTourStopImage entity = new GuideTourStopImage();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, GuideTourStopImage entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setStopId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setRank(cursor.isNull(offset + 2) ? null : cursor.getFloat(offset + 2));
        entity.setImage(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
    }

    @Override
    protected Long updateKeyAfterInsert(GuideTourStopImage entity, long rowId) {
        // id is INTEGER PRIMARY KEY, so SQLite's row id is the key: an entity inserted with a null
        // id leaves parameter 1 NULL, SQLite picks a key such as 12, and this stores 12 on the
        // entity.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(GuideTourStopImage entity) {
        return entity != null ? entity.getId() : null;
    }

    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }
}
