/*
 * Maps Attendee objects to and from the attendees SQLite table for greenDAO. Columns 0 to 9 follow
 * one fixed order in Properties, createTable, bindValues and readEntity, so adding or moving a
 * field means changing all four together. The key is the text id column, taken from the entity
 * rather than from the row id SQLite assigns.
 */
package com.sydato.android.appguidedatabase;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "attendees".
 */
public class AttendeeDao extends AbstractDao<Attendee, String> {

    public static final String TABLENAME = "attendees";

    /**
     * Properties of entity Attendee.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each property's ordinal matches its cursor offset in readEntity. The true flag marks id
         * as the primary key, and the last argument is the SQL column name.
         */
        public final static Property Id = new Property(0, String.class, "id", true, "id");
        public final static Property IdLegacy = new Property(1, String.class, "idLegacy", false, "id_legacy");
        public final static Property FirstName = new Property(2, String.class, "firstName", false, "first_name");
        public final static Property LastName = new Property(3, String.class, "lastName", false, "last_name");
        public final static Property Company = new Property(4, String.class, "company", false, "company");
        public final static Property Position = new Property(5, String.class, "position", false, "position");
        public final static Property AvatarUrl = new Property(6, String.class, "avatarUrl", false, "avatar_url");
        public final static Property CoverUrl = new Property(7, String.class, "coverUrl", false, "cover_url");
        public final static Property Gender = new Property(8, String.class, "gender", false, "gender");
        public final static Property LastStatus = new Property(9, String.class, "lastStatus", false, "last_status");
    };

    public AttendeeDao(DaoConfig config) {
        super(config);
    }

    public AttendeeDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists, the statement does nothing when the table already exists, so repeated
        // calls do not fail.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"attendees\" (" + //
                "\"id\" TEXT PRIMARY KEY NOT NULL ," + // 0: id
                "\"id_legacy\" TEXT," + // 1: idLegacy
                "\"first_name\" TEXT," + // 2: firstName
                "\"last_name\" TEXT," + // 3: lastName
                "\"company\" TEXT," + // 4: company
                "\"position\" TEXT," + // 5: position
                "\"avatar_url\" TEXT," + // 6: avatarUrl
                "\"cover_url\" TEXT," + // 7: coverUrl
                "\"gender\" TEXT," + // 8: gender
                "\"last_status\" TEXT);"); // 9: lastStatus
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // Without ifExists, dropping a missing table makes execSQL throw.
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"attendees\"");
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, Attendee entity) {
        // The statement is reused across entities, and a null field binds nothing. Clearing first
        // makes that slot NULL instead of keeping the previous entity's value.
        stmt.clearBindings();

        String id = entity.getId();
        if (id != null) {
            // Bind indexes start at 1, one more than the column ordinal: id (ordinal 0) binds to
            // index 1, and lastStatus (ordinal 9) binds to index 10.
            stmt.bindString(1, id);
        }

        String idLegacy = entity.getIdLegacy();
        if (idLegacy != null) {
            stmt.bindString(2, idLegacy);
        }

        String firstName = entity.getFirstName();
        if (firstName != null) {
            stmt.bindString(3, firstName);
        }

        String lastName = entity.getLastName();
        if (lastName != null) {
            stmt.bindString(4, lastName);
        }

        String company = entity.getCompany();
        if (company != null) {
            stmt.bindString(5, company);
        }

        String position = entity.getPosition();
        if (position != null) {
            stmt.bindString(6, position);
        }

        String avatarUrl = entity.getAvatarUrl();
        if (avatarUrl != null) {
            stmt.bindString(7, avatarUrl);
        }

        String coverUrl = entity.getCoverUrl();
        if (coverUrl != null) {
            stmt.bindString(8, coverUrl);
        }

        String gender = entity.getGender();
        if (gender != null) {
            stmt.bindString(9, gender);
        }

        String lastStatus = entity.getLastStatus();
        if (lastStatus != null) {
            stmt.bindString(10, lastStatus);
        }
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the cursor, and the key is the first of
        // them.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }

    @Override
    public Attendee readEntity(Cursor cursor, int offset) {
        Attendee entity = new Attendee();
        // Fills a new Attendee through the shared overload, so both read paths map columns the
        // same way.
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, Attendee entity, int offset) {
        // Each column maps NULL to a null field, matching bindValues, which leaves null fields
        // unbound; a null therefore survives a write and read.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setIdLegacy(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setFirstName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setLastName(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setCompany(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setPosition(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setAvatarUrl(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setCoverUrl(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setGender(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setLastStatus(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
    }

    @Override
    protected String updateKeyAfterInsert(Attendee entity, long rowId) {
        // With a text key, the row id that SQLite returns is ignored and the entity's own id
        // remains the key.
        return entity.getId();
    }

    @Override
    public String getKey(Attendee entity) {
        // A null entity yields a null key.
        return entity != null ? entity.getId() : null;
    }

    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }
}
