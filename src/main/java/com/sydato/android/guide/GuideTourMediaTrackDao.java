/*
 * Maps GuideTourMediaTrack objects to a five-column SQLite table through greenDAO's AbstractDao,
 * keyed by the Long id. createTable and dropTable manage the schema. bindValues copies an entity
 * into statement parameters for writes, and readKey and readEntity copy cursor columns back into
 * an entity when loading. After an insert, updateKeyAfterInsert stores the new row id in the
 * entity. The column order id, tour_id, title, description, image is repeated in the Properties
 * ordinals, the CREATE TABLE list, the 1-based bind indices and the 0-based cursor offsets, so all
 * four must change together.
 */
package com.sydato.android.guide;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "guidebook_tourmediatrack".
 */
public class GuideTourMediaTrackDao extends AbstractDao<GuideTourMediaTrack, Long> {

    public static final String TABLENAME = "guidebook_tourmediatrack";

    /**
     * Properties of entity GuideTourMediaTrack.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "id");
        /**
         * tourId is a Long and maps to the INTEGER column tour_id. No foreign key is declared, so
         * SQLite does not check the value against any other table.
         */
        public final static Property TourId = new Property(1, Long.class, "tourId", false, "tour_id");
        public final static Property Title = new Property(2, String.class, "title", false, "title");
        public final static Property Description = new Property(3, String.class, "description", false, "description");
        public final static Property Image = new Property(4, String.class, "image", false, "image");
    };

    public GuideTourMediaTrackDao(DaoConfig config) {
        super(config);
    }

    public GuideTourMediaTrackDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true, calling this on a database that already has the table does
        // nothing rather than failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"guidebook_tourmediatrack\" (" + //
                "\"id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"tour_id\" INTEGER," + // 1: tourId
                "\"title\" TEXT," + // 2: title
                "\"description\" TEXT," + // 3: description
                "\"image\" TEXT);"); // 4: image
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"guidebook_tourmediatrack\"");
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, GuideTourMediaTrack entity) {
        // Parameters not bound after clearing stay NULL, so a null title, for example, writes NULL
        // instead of the title of the entity bound before.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        Long tourId = entity.getTourId();
        if (tourId != null) {
            // Bind index 2 here matches ordinal 1 and cursor offset + 1 in readEntity; the
            // statement's indices start at 1.
            stmt.bindLong(2, tourId);
        }

        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(3, title);
        }

        String description = entity.getDescription();
        if (description != null) {
            stmt.bindString(4, description);
        }

        String image = entity.getImage();
        if (image != null) {
            stmt.bindString(5, image);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only the key column at offset + 0, so the entity's other columns need not be
        // decoded. A NULL key gives null.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public GuideTourMediaTrack readEntity(Cursor cursor, int offset) {
        GuideTourMediaTrack entity = new GuideTourMediaTrack();
        // The three-argument overload does the column-to-field work, so both ways of loading share
        // one mapping.
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, GuideTourMediaTrack entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setTourId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setTitle(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setDescription(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setImage(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
    }

    @Override
    protected Long updateKeyAfterInsert(GuideTourMediaTrack entity, long rowId) {
        // rowId is the value SQLite assigned to the INTEGER PRIMARY KEY column. Writing it back
        // lets a later update or delete target the same row.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(GuideTourMediaTrack entity) {
        return entity != null ? entity.getId() : null;
    }

    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }
}
