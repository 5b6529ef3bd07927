/*
 * Maps MyScheduleItem objects to the my_schedule_item table through greenDAO's AbstractDao hooks.
 * bindValues turns the seven fields into statement bindings, readKey and readEntity turn a cursor
 * row back into fields, and updateKeyAfterInsert stores the new row id. Column positions are
 * repeated in the Properties ordinals, the CREATE TABLE order, the 1-based bind indexes and the
 * cursor offsets, and the four must change together. The Boolean hidden field is the one that is
 * converted on the way in and out.
 */
package com.sydato.android;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "my_schedule_item".
 */
public class MyScheduleItemDao extends AbstractDao<MyScheduleItem, Long> {

    public static final String TABLENAME = "my_schedule_item";

    /**
     * Properties of entity MyScheduleItem.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 pairs with cursor offset 0 and bind index 1, and true marks the key. The final
         * argument is the SQL column name, for example order_rank for orderRank and last_updated
         * for lastUpdated.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "id");
        public final static Property GuideId = new Property(1, Integer.class, "guideId", false, "guide_id");
        public final static Property ProductIdentifier = new Property(2, String.class, "productIdentifier", false, "product_identifier");
        public final static Property Prior = new Property(3, Long.class, "prior", false, "prior");
        /**
         * Declared Boolean here but created as an INTEGER column. The conversion lives in
         * bindValues and readEntity.
         */
        public final static Property Hidden = new Property(4, Boolean.class, "hidden", false, "hidden");
        public final static Property OrderRank = new Property(5, Long.class, "orderRank", false, "order_rank");
        public final static Property LastUpdated = new Property(6, Long.class, "lastUpdated", false, "last_updated");
    };

    public MyScheduleItemDao(DaoConfig config) {
        super(config);
    }

    public MyScheduleItemDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // ifNotExists true makes creation a no-op on an existing table instead of an error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"my_schedule_item\" (" + //
                "\"id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"guide_id\" INTEGER," + // 1: guideId
                "\"product_identifier\" TEXT," + // 2: productIdentifier
                "\"prior\" INTEGER," + // 3: prior
                "\"hidden\" INTEGER," + // 4: hidden
                "\"order_rank\" INTEGER," + // 5: orderRank
                "\"last_updated\" INTEGER);"); // 6: lastUpdated
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"my_schedule_item\"");
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, MyScheduleItem entity) {
        // The statement is reused, so clearing ensures that a field which is null now binds as SQL
        // NULL rather than the previous entity's value.
        stmt.clearBindings();

        Long id = entity.getId();
        // An unbound id reaches the INTEGER PRIMARY KEY column as NULL, so SQLite assigns the row
        // id.
        if (id != null) {
            stmt.bindLong(1, id);
        }

        Integer guideId = entity.getGuideId();
        if (guideId != null) {
            stmt.bindLong(2, guideId);
        }

        String productIdentifier = entity.getProductIdentifier();
        if (productIdentifier != null) {
            stmt.bindString(3, productIdentifier);
        }

        Long prior = entity.getPrior();
        if (prior != null) {
            stmt.bindLong(4, prior);
        }

        Boolean hidden = entity.getHidden();
        if (hidden != null) {
            // SQLite has no boolean type, so true is stored as 1 and false as 0. A null hidden
            // stays unbound and is stored as NULL, which is a third state beside true and false.
            stmt.bindLong(5, hidden ? 1l: 0l);
        }

        Long orderRank = entity.getOrderRank();
        if (orderRank != null) {
            stmt.bindLong(6, orderRank);
        }

        Long lastUpdated = entity.getLastUpdated();
        if (lastUpdated != null) {
            stmt.bindLong(7, lastUpdated);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is always the first of this entity's columns, at offset+0. offset is 0 unless
        // the entity starts further into a joined row.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public MyScheduleItem readEntity(Cursor cursor, int offset) {
        MyScheduleItem entity = new MyScheduleItem();
        // Delegates so that new and refilled entities share one column mapping.
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, MyScheduleItem entity, int offset) {
        // Every column is tested with isNull before reading, because the numeric getters return 0
        // for NULL and a stored 0 could no longer be told apart from an absent value.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setGuideId(cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1));
        entity.setProductIdentifier(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setPrior(cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3));
        // Any nonzero value reads as true. A stored 1 gives true, 0 gives false and NULL gives
        // null.
        entity.setHidden(cursor.isNull(offset + 4) ? null : cursor.getShort(offset + 4) != 0);
        entity.setOrderRank(cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5));
        entity.setLastUpdated(cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6));
    }

    @Override
    protected Long updateKeyAfterInsert(MyScheduleItem entity, long rowId) {
        // Writes the inserted row id into the entity so it carries its key after insert.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(MyScheduleItem entity) {
        // A null entity gives a null key rather than throwing.
        return entity != null ? entity.getId() : null;
    }

    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }
}
