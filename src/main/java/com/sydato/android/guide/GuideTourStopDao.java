/*
 * Maps GuideTourStop objects to a seven-column SQLite table through greenDAO's AbstractDao, keyed
 * by the Long id. createTable and dropTable manage the schema. bindValues turns an entity into
 * statement parameters for writes, and readEntity turns a cursor row back into an entity. The
 * Float rank and the Double coordinates all go to REAL columns, so rank is widened on write and
 * narrowed on read. Column order is shared by the Properties ordinals, the CREATE TABLE list, the
 * bind indices and the cursor offsets, and a new column needs the same position in each.
 */
package com.sydato.android.guide;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "guidebook_tourstop".
 */
public class GuideTourStopDao extends AbstractDao<GuideTourStop, Long> {

    public static final String TABLENAME = "guidebook_tourstop";

    /**
     * Properties of entity GuideTourStop.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "id");
        public final static Property TourId = new Property(1, Long.class, "tourId", false, "tour_id");
        public final static Property Name = new Property(2, String.class, "name", false, "name");
        public final static Property Description = new Property(3, String.class, "description", false, "description");
        /**
         * rank is declared Float here though the column is REAL, which SQLite stores as an 8-byte
         * floating value.
         */
        public final static Property Rank = new Property(4, Float.class, "rank", false, "rank");
        public final static Property Latitude = new Property(5, Double.class, "latitude", false, "latitude");
        public final static Property Longitude = new Property(6, Double.class, "longitude", false, "longitude");
    };

    public GuideTourStopDao(DaoConfig config) {
        super(config);
    }

    public GuideTourStopDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Only id is constrained, as INTEGER PRIMARY KEY. The numeric columns are REAL and accept
        // NULL like the text columns.
        db.execSQL("CREATE TABLE " + constraint + "\"guidebook_tourstop\" (" + //
                "\"id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"tour_id\" INTEGER," + // 1: tourId
                "\"name\" TEXT," + // 2: name
                "\"description\" TEXT," + // 3: description
                "\"rank\" REAL," + // 4: rank
                "\"latitude\" REAL," + // 5: latitude
                "\"longitude\" REAL);"); // 6: longitude
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"guidebook_tourstop\"");
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, GuideTourStop entity) {
        // After clearing, a parameter left unbound is NULL, so a null field below stores NULL
        // rather than the previous entity's value.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        Long tourId = entity.getTourId();
        if (tourId != null) {
            stmt.bindLong(2, tourId);
        }

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(3, name);
        }

        String description = entity.getDescription();
        if (description != null) {
            stmt.bindString(4, description);
        }

        Float rank = entity.getRank();
        if (rank != null) {
            // The Float is widened to double because the statement has only bindDouble for
            // floating values. For example, 0.1f is stored as 0.10000000149011612, so an SQL
            // condition rank = 0.1 does not match that row.
            stmt.bindDouble(5, rank);
        }

        Double latitude = entity.getLatitude();
        if (latitude != null) {
            // Latitude and longitude are already Double and are stored without conversion.
            stmt.bindDouble(6, latitude);
        }

        Double longitude = entity.getLongitude();
        if (longitude != null) {
            stmt.bindDouble(7, longitude);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns begin in the cursor row. A NULL id comes back as
        // null, not 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public GuideTourStop readEntity(Cursor cursor, int offset) {
        GuideTourStop entity = new GuideTourStop();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, GuideTourStop entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setTourId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setDescription(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        // getFloat narrows the stored double back to float. The widened 0.1f from bindValues
        // therefore reads back as exactly 0.1f, so a rank written by this DAO round-trips
        // unchanged.
        entity.setRank(cursor.isNull(offset + 4) ? null : cursor.getFloat(offset + 4));
        entity.setLatitude(cursor.isNull(offset + 5) ? null : cursor.getDouble(offset + 5));
        entity.setLongitude(cursor.isNull(offset + 6) ? null : cursor.getDouble(offset + 6));
    }

    @Override
    protected Long updateKeyAfterInsert(GuideTourStop entity, long rowId) {
        // rowId is the id SQLite assigned on insert. Storing it lets a later update or delete
        // address the same row.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(GuideTourStop entity) {
        // Returns null both for a null entity and for one whose id was never set.
        return entity != null ? entity.getId() : null;
    }

    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }
}
