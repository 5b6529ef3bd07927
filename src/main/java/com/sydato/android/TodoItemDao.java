package com.sydato.android;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "todo_item".
 */
public class TodoItemDao extends AbstractDao<TodoItem, String> {

    public static final String TABLENAME = "todo_item";

    /**
     * Properties of entity TodoItem.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 with the true flag marks the primary key; every ordinal must equal its
         * column's position in createTable.
         */
        public final static Property Id = new Property(0, String.class, "id", true, "id");
        public final static Property TodoListId = new Property(1, String.class, "todoListId", false, "todo_list_id");
        public final static Property ObjectId = new Property(2, Long.class, "objectId", false, "object_id");
        public final static Property ObjectType = new Property(3, String.class, "objectType", false, "object_type");
        /**
         * The Java name lastUpdated maps to the column last_updated, so raw SQL must use the
         * column name while QueryBuilder takes this Property.
         */
        public final static Property LastUpdated = new Property(4, Long.class, "lastUpdated", false, "last_updated");
    };

    public TodoItemDao(DaoConfig config) {
        super(config);
    }

    public TodoItemDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"todo_item\" (" + //
                "\"id\" TEXT PRIMARY KEY NOT NULL ," + // 0: id
                "\"todo_list_id\" TEXT," + // 1: todoListId
                "\"object_id\" INTEGER," + // 2: objectId
                "\"object_type\" TEXT," + // 3: objectType
                "\"last_updated\" INTEGER);"); // 4: lastUpdated
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"todo_item\"");
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, TodoItem entity) {
        // Clearing first makes each null field that is skipped below bind as NULL, not as a value
        // left from an earlier bind on this statement.
        stmt.clearBindings();

        String id = entity.getId();
        if (id != null) {
            // Slots are 1-based, one above the ordinal; a null id leaves the NOT NULL primary key
            // NULL and SQLite rejects the insert.
            stmt.bindString(1, id);
        }

        String todoListId = entity.getTodoListId();
        if (todoListId != null) {
            stmt.bindString(2, todoListId);
        }

        Long objectId = entity.getObjectId();
        if (objectId != null) {
            // The Long unboxes into an INTEGER column; null skips the bind and the column stays
            // NULL.
            stmt.bindLong(3, objectId);
        }

        String objectType = entity.getObjectType();
        if (objectType != null) {
            stmt.bindString(4, objectType);
        }

        Long lastUpdated = entity.getLastUpdated();
        if (lastUpdated != null) {
            stmt.bindLong(5, lastUpdated);
        }
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // The key is column offset+0, where offset is where this entity's columns start in the
        // cursor row.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }

    @Override
    public TodoItem readEntity(Cursor cursor, int offset) {
        TodoItem entity = new TodoItem();
        // Builds a fresh entity and fills it through the three-argument overload, so the column
        // mapping lives in one place.
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, TodoItem entity, int offset) {
        // Each column is read at offset plus its ordinal, for example objectId at offset+2, and a
        // NULL column becomes a null field rather than 0 or an empty string.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setTodoListId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setObjectId(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
        entity.setObjectType(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setLastUpdated(cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4));
    }

    @Override
    protected String updateKeyAfterInsert(TodoItem entity, long rowId) {
        // The key is the caller-set string id, so the SQLite rowId returned by the insert is not
        // used.
        return entity.getId();
    }

    @Override
    public String getKey(TodoItem entity) {
        // A null entity yields a null key instead of throwing.
        return entity != null ? entity.getId() : null;
    }

    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }
}
