/*
 * Maps Task objects to the tasks table through greenDAO's AbstractDao hooks. bindValues writes the
 * six fields into a prepared statement, readKey and readEntity read them back from a cursor row,
 * and updateKeyAfterInsert records the new row id. The same column positions appear in the
 * Properties ordinals, the CREATE TABLE order, the 1-based bind indexes and the cursor offsets,
 * and all four must change together. completed is converted between Boolean and INTEGER in both
 * directions.
 */
package com.sydato.android;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "tasks".
 */
public class TaskDao extends AbstractDao<Task, Long> {

    public static final String TABLENAME = "tasks";

    /**
     * Properties of entity Task.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 maps to cursor offset 0 and bind index 1, and true marks the primary key. The
         * last argument is the SQL column name, for example object_id for objectId and object_type
         * for objectType.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "id");
        public final static Property ProductIdentifier = new Property(1, String.class, "productIdentifier", false, "product_identifier");
        public final static Property ObjectId = new Property(2, Long.class, "objectId", false, "object_id");
        public final static Property ObjectType = new Property(3, String.class, "objectType", false, "object_type");
        public final static Property Title = new Property(4, String.class, "title", false, "title");
        /**
         * Boolean on the Java side but an INTEGER column. bindValues and readEntity convert
         * between the two.
         */
        public final static Property Completed = new Property(5, Boolean.class, "completed", false, "completed");
    };

    public TaskDao(DaoConfig config) {
        super(config);
    }

    public TaskDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // ifNotExists true turns the statement into a no-op on an existing table, so it can safely
        // be repeated at startup.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"tasks\" (" + //
                "\"id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"product_identifier\" TEXT," + // 1: productIdentifier
                "\"object_id\" INTEGER," + // 2: objectId
                "\"object_type\" TEXT," + // 3: objectType
                "\"title\" TEXT," + // 4: title
                "\"completed\" INTEGER);"); // 5: completed
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"tasks\"");
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, Task entity) {
        // The statement is reused, so clearing first makes each null field bind as SQL NULL
        // instead of keeping the previous entity's value.
        stmt.clearBindings();

        Long id = entity.getId();
        // An unbound id reaches the INTEGER PRIMARY KEY column as NULL, which lets SQLite choose
        // the row id.
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String productIdentifier = entity.getProductIdentifier();
        if (productIdentifier != null) {
            stmt.bindString(2, productIdentifier);
        }

        Long objectId = entity.getObjectId();
        if (objectId != null) {
            stmt.bindLong(3, objectId);
        }

        String objectType = entity.getObjectType();
        if (objectType != null) {
            stmt.bindString(4, objectType);
        }

        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(5, title);
        }

        Boolean completed = entity.getCompleted();
        if (completed != null) {
            // true is stored as 1 and false as 0, because SQLite has no boolean type. A null
            // completed stays unbound and is stored as NULL.
            stmt.bindLong(6, completed ? 1l: 0l);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is the index of this entity's first column, 0 for a plain query on this table,
        // and the key always sits there.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public Task readEntity(Cursor cursor, int offset) {
        Task entity = new Task();
        // Delegates so that building a new entity and refilling an existing one share one mapping.
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, Task entity, int offset) {
        // Each column is checked with isNull before reading, since getLong or getShort would turn
        // NULL into 0.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setProductIdentifier(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setObjectId(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
        entity.setObjectType(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setTitle(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        // Any nonzero value reads as true. A stored 1 gives true, 0 gives false and NULL gives
        // null.
        entity.setCompleted(cursor.isNull(offset + 5) ? null : cursor.getShort(offset + 5) != 0);
    }

    @Override
    protected Long updateKeyAfterInsert(Task entity, long rowId) {
        // Copies the inserted row id into the entity, so a Task saved with a null id has its key
        // afterwards.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(Task entity) {
        // A null entity yields a null key rather than an exception.
        return entity != null ? entity.getId() : null;
    }

    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }
}
