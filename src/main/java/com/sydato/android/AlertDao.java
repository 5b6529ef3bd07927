/*
 * Maps Alert objects to the myalerts table through the hooks greenDAO's AbstractDao calls.
 * bindValues fills a prepared statement from an entity, readKey and readEntity build or refill an
 * entity from a cursor row, and updateKeyAfterInsert stores the row id an insert produced. Each
 * column's position appears in four places: the Properties ordinal, the CREATE TABLE order, the
 * 1-based bind index and the cursor offset. All four must change together.
 */
package com.sydato.android;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "myalerts".
 */
public class AlertDao extends AbstractDao<Alert, Long> {

    public static final String TABLENAME = "myalerts";

    /**
     * Properties of entity Alert.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 pairs with cursor offset 0 and bind index 1, and true marks the primary key.
         * The last argument is the SQL column name, which differs from the Java name for
         * eventIdString, stored as event_id.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "id");
        public final static Property ProductIdentifier = new Property(1, String.class, "productIdentifier", false, "product_identifier");
        public final static Property EventIdString = new Property(2, String.class, "eventIdString", false, "event_id");
        public final static Property AlertTime = new Property(3, Integer.class, "alertTime", false, "alert_time");
    };

    public AlertDao(DaoConfig config) {
        super(config);
    }

    public AlertDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true the statement does nothing on an existing table instead of
        // failing, so it can run on every database open.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"myalerts\" (" + //
                "\"id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"product_identifier\" TEXT," + // 1: productIdentifier
                "\"event_id\" TEXT," + // 2: eventIdString
                "\"alert_time\" INTEGER);"); // 3: alertTime
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"myalerts\"");
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, Alert entity) {
        // The statement is reused between entities, so clearing first makes a field that is null
        // now bind as SQL NULL instead of keeping the previous entity's value.
        stmt.clearBindings();

        Long id = entity.getId();
        // An unbound id reaches the INTEGER PRIMARY KEY column as NULL, which makes SQLite assign
        // the next row id.
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String productIdentifier = entity.getProductIdentifier();
        if (productIdentifier != null) {
            stmt.bindString(2, productIdentifier);
        }

        String eventIdString = entity.getEventIdString();
        if (eventIdString != null) {
            stmt.bindString(3, eventIdString);
        }

        Integer alertTime = entity.getAlertTime();
        if (alertTime != null) {
            // The Integer widens to long for bindLong, and readEntity reads it back with getInt.
            stmt.bindLong(4, alertTime);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is the index of this entity's first column in the row, 0 for a plain query on
        // this table, so the key is always the column at offset+0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public Alert readEntity(Cursor cursor, int offset) {
        Alert entity = new Alert();
        // Delegates to the refill overload so that new and refreshed entities share one column
        // mapping.
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, Alert entity, int offset) {
        // Each column is tested with isNull first, because getLong or getInt would turn NULL into
        // 0 and lose the difference between absent and zero.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setProductIdentifier(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setEventIdString(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setAlertTime(cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3));
    }

    @Override
    protected Long updateKeyAfterInsert(Alert entity, long rowId) {
        // Copies the row id from the insert into the entity, so an Alert saved with a null id
        // carries its key afterwards.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(Alert entity) {
        // A null entity gives a null key instead of throwing.
        return entity != null ? entity.getId() : null;
    }

    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }
}
