/*
 * Maps Message objects to the message table through greenDAO's AbstractDao hooks. bindValues
 * writes the five fields into a prepared statement, readKey and readEntity read them from a cursor
 * row, and updateKeyAfterInsert saves the new row id. A column's position is repeated in the
 * Properties ordinal, the CREATE TABLE order, the 1-based bind index and the cursor offset. These
 * four must stay in step when a column is added or moved.
 */
package com.sydato.android;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "message".
 */
public class MessageDao extends AbstractDao<Message, Long> {

    public static final String TABLENAME = "message";

    /**
     * Properties of entity Message.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 matches cursor offset 0 and bind index 1, and true marks the primary key. The
         * last argument is the SQL column name, such as inbox_id for inboxId and created_at for
         * createdAt.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "id");
        public final static Property InboxId = new Property(1, Integer.class, "inboxId", false, "inbox_id");
        public final static Property Title = new Property(2, String.class, "title", false, "title");
        public final static Property Message = new Property(3, String.class, "message", false, "message");
        public final static Property CreatedAt = new Property(4, String.class, "createdAt", false, "created_at");
    };

    public MessageDao(DaoConfig config) {
        super(config);
    }

    public MessageDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // ifNotExists true makes creation a no-op when the table already exists, so it can run on
        // every open.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"message\" (" + //
                "\"id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"inbox_id\" INTEGER," + // 1: inboxId
                "\"title\" TEXT," + // 2: title
                "\"message\" TEXT," + // 3: message
                "\"created_at\" TEXT);"); // 4: createdAt
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"message\"");
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, Message entity) {
        // The statement is reused between entities. Clearing it makes each null field bind as SQL
        // NULL instead of inheriting the last entity's value.
        stmt.clearBindings();

        Long id = entity.getId();
        // An unbound id reaches the INTEGER PRIMARY KEY column as NULL, and SQLite then assigns
        // the row id; an id of 0 from fromJson is bound as 0.
        if (id != null) {
            stmt.bindLong(1, id);
        }

        Integer inboxId = entity.getInboxId();
        if (inboxId != null) {
            // inboxId widens from Integer to long here and is read back with getInt.
            stmt.bindLong(2, inboxId);
        }

        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(3, title);
        }

        String message = entity.getMessage();
        if (message != null) {
            stmt.bindString(4, message);
        }

        String createdAt = entity.getCreatedAt();
        if (createdAt != null) {
            // createdAt is kept as text exactly as given; nothing here parses or checks it as a
            // date.
            stmt.bindString(5, createdAt);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key sits at offset+0, where offset is the index of the entity's first column and is
        // 0 for a plain query on this table.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public Message readEntity(Cursor cursor, int offset) {
        Message entity = new Message();
        // Delegates so that fresh and refilled entities use the same column mapping.
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, Message entity, int offset) {
        // isNull comes first for each column because getLong, getInt and getString would not keep
        // NULL apart from a real value.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setInboxId(cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1));
        entity.setTitle(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setMessage(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setCreatedAt(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
    }

    @Override
    protected Long updateKeyAfterInsert(Message entity, long rowId) {
        // Copies the inserted row id into the entity so it holds its key afterwards.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(Message entity) {
        // A null entity yields a null key rather than an exception.
        return entity != null ? entity.getId() : null;
    }

    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }
}
