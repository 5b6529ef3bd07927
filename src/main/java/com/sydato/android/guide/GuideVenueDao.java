/*
 * Converts GuideVenue objects to and from guidebook_venue rows for the greenDAO base class. It
 * calls bindValues when writing, readKey and readEntity when loading, and updateKeyAfterInsert
 * once an insert returns. Six columns run in one order through Properties, createTable, bindValues
 * and readEntity: cursor offset n and bind index n+1 both mean the field with Property ordinal n.
 * Reordering or adding a column means editing every one of those places.
 */
package com.sydato.android.guide;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "guidebook_venue".
 */
public class GuideVenueDao extends AbstractDao<GuideVenue, Long> {

    public static final String TABLENAME = "guidebook_venue";

    /**
     * Properties of entity GuideVenue.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 together with the primary-key flag set to true makes id the entity key.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "id");
        public final static Property GuideId = new Property(1, Integer.class, "guideId", false, "guide_id");
        public final static Property Name = new Property(2, String.class, "name", false, "name");
        public final static Property Address = new Property(3, String.class, "address", false, "address");
        public final static Property Latitude = new Property(4, Double.class, "latitude", false, "latitude");
        public final static Property Longitude = new Property(5, Double.class, "longitude", false, "longitude");
    };

    public GuideVenueDao(DaoConfig config) {
        super(config);
    }

    public GuideVenueDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists false, creating a table that already exists makes execSQL throw.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"guidebook_venue\" (" + //
                "\"id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"guide_id\" INTEGER," + // 1: guideId
                "\"name\" TEXT," + // 2: name
                "\"address\" TEXT," + // 3: address
                "\"latitude\" REAL," + // 4: latitude
                "\"longitude\" REAL);"); // 5: longitude
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"guidebook_venue\"");
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, GuideVenue entity) {
        // Resetting all six parameters first means a field left null, such as a venue with no
        // address, goes in as NULL.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        Integer guideId = entity.getGuideId();
        if (guideId != null) {
            stmt.bindLong(2, guideId);
        }

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(3, name);
        }

        String address = entity.getAddress();
        if (address != null) {
            stmt.bindString(4, address);
        }

        Double latitude = entity.getLatitude();
        if (latitude != null) {
            // Worked mapping: latitude is ordinal 4, so it is bind index 5 here and cursor offset
            // 4 in readEntity.
            stmt.bindDouble(5, latitude);
        }

        Double longitude = entity.getLongitude();
        if (longitude != null) {
            stmt.bindDouble(6, longitude);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key sits in the first of this entity's columns, and NULL there gives a null key.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public GuideVenue readEntity(Cursor cursor, int offset) {
        GuideVenue entity = new GuideVenue();
        // Creates a fresh entity and fills it through the three-argument readEntity, so both
        // overloads share one column mapping.
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, GuideVenue entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setGuideId(cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1));
        entity.setName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setAddress(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setLatitude(cursor.isNull(offset + 4) ? null : cursor.getDouble(offset + 4));
        entity.setLongitude(cursor.isNull(offset + 5) ? null : cursor.getDouble(offset + 5));
    }

    @Override
    protected Long updateKeyAfterInsert(GuideVenue entity, long rowId) {
        // With id as INTEGER PRIMARY KEY, the row id is the key: insert a venue with a null id,
        // SQLite assigns a key such as 5, and the entity then holds 5.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(GuideVenue entity) {
        // Returns null both for a null entity and for one not yet inserted.
        return entity != null ? entity.getId() : null;
    }

    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }
}
