/*
 * Maps GuideMenuItem objects to a six-column SQLite table through greenDAO's AbstractDao, with the
 * Long id as key. createTable and dropTable build and remove the schema. bindValues fills the
 * insert or update statement from an entity's getters, and readEntity fills an entity from a
 * cursor row through its setters. On insert, updateKeyAfterInsert copies the assigned row id back
 * into the entity. Every method relies on one fixed column order, id, guide_id, name, purpose,
 * url, rank, so a new column must go in at the same position in the Properties ordinals, the
 * CREATE TABLE list, the bind indices and the cursor offsets.
 */
package com.sydato.android.guide;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "guidebook_menuitem".
 */
public class GuideMenuItemDao extends AbstractDao<GuideMenuItem, Long> {

    public static final String TABLENAME = "guidebook_menuitem";

    /**
     * Properties of entity GuideMenuItem.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinals 0 to 5 are the cursor offsets used in readEntity and sit one below the bind
         * indices in bindValues. QueryBuilder conditions name columns through these objects.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "id");
        public final static Property GuideId = new Property(1, Integer.class, "guideId", false, "guide_id");
        public final static Property Name = new Property(2, String.class, "name", false, "name");
        public final static Property Purpose = new Property(3, String.class, "purpose", false, "purpose");
        public final static Property Url = new Property(4, String.class, "url", false, "url");
        public final static Property Rank = new Property(5, Integer.class, "rank", false, "rank");
    };

    public GuideMenuItemDao(DaoConfig config) {
        super(config);
    }

    public GuideMenuItemDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Only id is constrained, as INTEGER PRIMARY KEY. The other five columns accept NULL,
        // which is what a null entity field produces.
        db.execSQL("CREATE TABLE " + constraint + "\"guidebook_menuitem\" (" + //
                "\"id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"guide_id\" INTEGER," + // 1: guideId
                "\"name\" TEXT," + // 2: name
                "\"purpose\" TEXT," + // 3: purpose
                "\"url\" TEXT," + // 4: url
                "\"rank\" INTEGER);"); // 5: rank
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"guidebook_menuitem\"");
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, GuideMenuItem entity) {
        // Reset every parameter to NULL first, so fields skipped below because they are null do
        // not keep values bound for an earlier entity.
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

        String purpose = entity.getPurpose();
        if (purpose != null) {
            stmt.bindString(4, purpose);
        }

        String url = entity.getUrl();
        if (url != null) {
            stmt.bindString(5, url);
        }

        Integer rank = entity.getRank();
        if (rank != null) {
            // rank is an Integer widened to long for bindLong and read back with getInt, so only
            // int-range values survive the round trip unchanged.
            stmt.bindLong(6, rank);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public GuideMenuItem readEntity(Cursor cursor, int offset) {
        GuideMenuItem entity = new GuideMenuItem();
        // A fresh entity is filled by the three-argument overload, so both load paths share one
        // column-to-field mapping.
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, GuideMenuItem entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setGuideId(cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1));
        entity.setName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setPurpose(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setUrl(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setRank(cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5));
    }

    @Override
    protected Long updateKeyAfterInsert(GuideMenuItem entity, long rowId) {
        // rowId is the id SQLite assigned; writing it into the entity lets a later update or
        // delete find the same row.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(GuideMenuItem entity) {
        // Returns null both for a null entity and for one whose id is still unset, such as an
        // entity not yet inserted.
        return entity != null ? entity.getId() : null;
    }

    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }
}
