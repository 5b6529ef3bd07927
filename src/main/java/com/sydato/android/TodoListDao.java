package com.sydato.android;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "todo_list".
 */
public class TodoListDao extends AbstractDao<TodoList, String> {

    public static final String TABLENAME = "todo_list";

    /**
     * Properties of entity TodoList.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, String.class, "id", true, "id");
        /**
         * Declared Integer, while SQLite keeps it in an INTEGER column; bindValues widens it to
         * long and readEntity narrows it back with getInt.
         */
        public final static Property GuideId = new Property(1, Integer.class, "guideId", false, "guide_id");
        public final static Property ProductIdentifier = new Property(2, String.class, "productIdentifier", false, "product_identifier");
        public final static Property LastUpdated = new Property(3, Long.class, "lastUpdated", false, "last_updated");
    };

    public TodoListDao(DaoConfig config) {
        super(config);
    }

    public TodoListDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"todo_list\" (" + //
                "\"id\" TEXT PRIMARY KEY NOT NULL ," + // 0: id
                "\"guide_id\" INTEGER," + // 1: guideId
                "\"product_identifier\" TEXT," + // 2: productIdentifier
                "\"last_updated\" INTEGER);"); // 3: lastUpdated
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"todo_list\"");
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, TodoList entity) {
        // Clearing first leaves each skipped null field bound as NULL rather than as a value from
        // an earlier bind on this statement.
        stmt.clearBindings();

        String id = entity.getId();
        if (id != null) {
            // Bind slots are 1-based, one above the ordinal; a null id leaves the NOT NULL primary
            // key unbound and SQLite rejects the insert.
            stmt.bindString(1, id);
        }

        Integer guideId = entity.getGuideId();
        if (guideId != null) {
            // The Integer unboxes and widens to long, so a guideId of 7 binds as 7L; null skips
            // the bind and stays NULL.
            stmt.bindLong(2, guideId);
        }

        String productIdentifier = entity.getProductIdentifier();
        if (productIdentifier != null) {
            stmt.bindString(3, productIdentifier);
        }

        Long lastUpdated = entity.getLastUpdated();
        if (lastUpdated != null) {
            stmt.bindLong(4, lastUpdated);
        }
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // The key is column offset+0, where offset is the index of this entity's first column in
        // the cursor row.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }

    @Override
    public TodoList readEntity(Cursor cursor, int offset) {
        TodoList entity = new TodoList();
        // Fills a fresh entity through the three-argument overload, which holds the only column
        // mapping.
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, TodoList entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        // getInt reads the column back as a 32-bit value to match the Integer field; NULL becomes
        // null, not 0.
        entity.setGuideId(cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1));
        entity.setProductIdentifier(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setLastUpdated(cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3));
    }

    @Override
    protected String updateKeyAfterInsert(TodoList entity, long rowId) {
        // The key is the caller-set string id, so the SQLite rowId from the insert is not used.
        return entity.getId();
    }

    @Override
    public String getKey(TodoList entity) {
        // A null entity yields a null key instead of throwing.
        return entity != null ? entity.getId() : null;
    }

    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }
}
