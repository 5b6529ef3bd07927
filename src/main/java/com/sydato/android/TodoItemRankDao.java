package com.sydato.android;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "todo_item_rank".
 */
public class TodoItemRankDao extends AbstractDao<TodoItemRank, String> {

    public static final String TABLENAME = "todo_item_rank";

    /**
     * Properties of entity TodoItemRank.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 with the true flag marks the primary key column.
         */
        public final static Property Id = new Property(0, String.class, "id", true, "id");
        public final static Property OrderRank = new Property(1, Long.class, "orderRank", false, "order_rank");
        public final static Property LastUpdated = new Property(2, Long.class, "lastUpdated", false, "last_updated");
    };

    public TodoItemRankDao(DaoConfig config) {
        super(config);
    }

    public TodoItemRankDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"todo_item_rank\" (" + //
                "\"id\" TEXT PRIMARY KEY NOT NULL ," + // 0: id
                "\"order_rank\" INTEGER," + // 1: orderRank
                "\"last_updated\" INTEGER);"); // 2: lastUpdated
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"todo_item_rank\"");
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, TodoItemRank entity) {
        // Clearing first makes skipped null fields bind as NULL, not as values from an earlier
        // bind on this statement.
        stmt.clearBindings();

        String id = entity.getId();
        if (id != null) {
            // Slots are 1-based; a null id leaves the NOT NULL primary key unbound and SQLite
            // rejects the insert.
            stmt.bindString(1, id);
        }

        Long orderRank = entity.getOrderRank();
        if (orderRank != null) {
            // A null orderRank skips the bind, so the column is stored as NULL, not 0.
            stmt.bindLong(2, orderRank);
        }

        Long lastUpdated = entity.getLastUpdated();
        if (lastUpdated != null) {
            stmt.bindLong(3, lastUpdated);
        }
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // The key is column offset+0, where offset marks the start of this entity's columns in the
        // row.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }

    @Override
    public TodoItemRank readEntity(Cursor cursor, int offset) {
        TodoItemRank entity = new TodoItemRank();
        // Fills a fresh entity through the three-argument overload, which holds the single column
        // mapping.
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, TodoItemRank entity, int offset) {
        // Columns are read at offset plus ordinal, and a NULL column becomes a null field rather
        // than 0.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setOrderRank(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setLastUpdated(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
    }

    @Override
    protected String updateKeyAfterInsert(TodoItemRank entity, long rowId) {
        // The key is the caller-set string id, so the insert's rowId is ignored.
        return entity.getId();
    }

    @Override
    public String getKey(TodoItemRank entity) {
        // A null entity yields a null key instead of throwing.
        return entity != null ? entity.getId() : null;
    }

    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }
}
