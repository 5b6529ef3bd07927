package com.sydato.android;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "todo_item_content".
 */
public class TodoItemContentDao extends AbstractDao<TodoItemContent, String> {

    public static final String TABLENAME = "todo_item_content";

    /**
     * Properties of entity TodoItemContent.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 with the true flag marks the primary key; if an ordinal stops matching its
         * column position in createTable, reads pick up the wrong column.
         */
        public final static Property Id = new Property(0, String.class, "id", true, "id");
        public final static Property Title = new Property(1, String.class, "title", false, "title");
        /**
         * Declared Boolean but kept in an INTEGER column; see bindValues and readEntity for the
         * 1/0 mapping.
         */
        public final static Property Completed = new Property(2, Boolean.class, "completed", false, "completed");
        public final static Property LastUpdated = new Property(3, Long.class, "lastUpdated", false, "last_updated");
    };

    public TodoItemContentDao(DaoConfig config) {
        super(config);
    }

    public TodoItemContentDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"todo_item_content\" (" + //
                "\"id\" TEXT PRIMARY KEY NOT NULL ," + // 0: id
                "\"title\" TEXT," + // 1: title
                "\"completed\" INTEGER," + // 2: completed
                "\"last_updated\" INTEGER);"); // 3: lastUpdated
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"todo_item_content\"");
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, TodoItemContent entity) {
        // Clearing first leaves each skipped null field bound as NULL, rather than a value left by
        // an earlier bind on this statement.
        stmt.clearBindings();

        String id = entity.getId();
        if (id != null) {
            // Bind slots are 1-based, one above the property ordinal; an unset id binds NULL into
            // the NOT NULL primary key, so SQLite rejects the insert.
            stmt.bindString(1, id);
        }

        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(2, title);
        }

        Boolean completed = entity.getCompleted();
        if (completed != null) {
            // true is stored as 1 and false as 0; a null completed skips the bind and stays NULL.
            stmt.bindLong(3, completed ? 1l: 0l);
        }

        Long lastUpdated = entity.getLastUpdated();
        if (lastUpdated != null) {
            stmt.bindLong(4, lastUpdated);
        }
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // The key is column offset+0, where offset is the index at which this entity's columns
        // begin in the cursor row.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }

    @Override
    public TodoItemContent readEntity(Cursor cursor, int offset) {
        TodoItemContent entity = new TodoItemContent();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, TodoItemContent entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setTitle(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        // Any nonzero integer reads as true, so the 1 written by bindValues comes back true and 0
        // comes back false; NULL stays null, not false.
        entity.setCompleted(cursor.isNull(offset + 2) ? null : cursor.getShort(offset + 2) != 0);
        entity.setLastUpdated(cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3));
    }

    @Override
    protected String updateKeyAfterInsert(TodoItemContent entity, long rowId) {
        // The key is the caller-set string id, so the rowId SQLite returns from the insert plays
        // no part.
        return entity.getId();
    }

    @Override
    public String getKey(TodoItemContent entity) {
        // A null entity yields a null key instead of throwing.
        return entity != null ? entity.getId() : null;
    }

    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }
}
