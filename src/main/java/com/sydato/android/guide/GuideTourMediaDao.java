/*
 * Maps GuideTourMedia objects to a six-column SQLite table through greenDAO's AbstractDao, keyed
 * by the Long id. createTable and dropTable manage the schema. bindValues writes an entity's
 * fields into the insert or update statement, and readEntity reads a cursor row back into an
 * entity. The Boolean field needs a conversion both ways because SQLite has no boolean column
 * type. The Properties ordinals, the CREATE TABLE column order, the bind indices and the cursor
 * offsets must stay aligned.
 */
package com.sydato.android.guide;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "guidebook_tourmedia".
 */
public class GuideTourMediaDao extends AbstractDao<GuideTourMedia, Long> {

    public static final String TABLENAME = "guidebook_tourmedia";

    /**
     * Properties of entity GuideTourMedia.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "id");
        /**
         * These three Long columns are plain INTEGER columns. The table declares no foreign keys,
         * so SQLite does not check that they match rows elsewhere.
         */
        public final static Property TrackId = new Property(1, Long.class, "trackId", false, "track_id");
        public final static Property TourStopId = new Property(2, Long.class, "tourStopId", false, "tour_stop_id");
        public final static Property TourStopPointId = new Property(3, Long.class, "tourStopPointId", false, "tour_stop_point_id");
        /**
         * Declared Boolean here but INTEGER in the table, so QueryBuilder conditions on it compare
         * against stored 1 and 0.
         */
        public final static Property PlaysEnroute = new Property(4, Boolean.class, "playsEnroute", false, "plays_enroute");
        public final static Property Media = new Property(5, String.class, "media", false, "media");
    };

    public GuideTourMediaDao(DaoConfig config) {
        super(config);
    }

    public GuideTourMediaDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Only id is constrained, as INTEGER PRIMARY KEY, the column SQLite uses as the rowid.
        // Every other column accepts NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"guidebook_tourmedia\" (" + //
                "\"id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"track_id\" INTEGER," + // 1: trackId
                "\"tour_stop_id\" INTEGER," + // 2: tourStopId
                "\"tour_stop_point_id\" INTEGER," + // 3: tourStopPointId
                "\"plays_enroute\" INTEGER," + // 4: playsEnroute
                "\"media\" TEXT);"); // 5: media
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"guidebook_tourmedia\"");
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, GuideTourMedia entity) {
        // Clearing sets every parameter to NULL, so a field skipped below because it is null
        // writes NULL rather than a value bound for an earlier entity.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        Long trackId = entity.getTrackId();
        if (trackId != null) {
            stmt.bindLong(2, trackId);
        }

        Long tourStopId = entity.getTourStopId();
        if (tourStopId != null) {
            stmt.bindLong(3, tourStopId);
        }

        Long tourStopPointId = entity.getTourStopPointId();
        if (tourStopPointId != null) {
            stmt.bindLong(4, tourStopPointId);
        }

        Boolean playsEnroute = entity.getPlaysEnroute();
        if (playsEnroute != null) {
            // true is bound as 1 and false as 0; 1l and 0l are long literals because bindLong
            // takes a long.
            stmt.bindLong(5, playsEnroute ? 1l: 0l);
        }

        String media = entity.getMedia();
        if (media != null) {
            stmt.bindString(6, media);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public GuideTourMedia readEntity(Cursor cursor, int offset) {
        GuideTourMedia entity = new GuideTourMedia();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, GuideTourMedia entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setTrackId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setTourStopId(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
        entity.setTourStopPointId(cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3));
        // Any non-zero stored value reads as true, not only 1. A row holding 2 therefore loads as
        // true and is written back as 1 if the entity is saved again.
        entity.setPlaysEnroute(cursor.isNull(offset + 4) ? null : cursor.getShort(offset + 4) != 0);
        entity.setMedia(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
    }

    @Override
    protected Long updateKeyAfterInsert(GuideTourMedia entity, long rowId) {
        // The row id SQLite assigned becomes the entity's id, so an entity inserted with a null id
        // can be updated or deleted later by key.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(GuideTourMedia entity) {
        // Returns null for a null entity and for one never inserted whose id is unset.
        return entity != null ? entity.getId() : null;
    }

    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }
}
