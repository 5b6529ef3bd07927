/*
 * Maps GuideEvent objects to rows of the guidebook_event SQLite table through greenDAO's
 * AbstractDao, keyed by a Long id. Properties fixes each field's ordinal and column name, and
 * createTable declares the columns in that same order. bindValues writes an entity into statement
 * parameters numbered ordinal plus one, and both readEntity methods read cursor columns at offset
 * plus ordinal. Booleans are stored as INTEGER 1 or 0, and nulls stay SQL NULL in both directions.
 * attachEntity hands each entity the DaoSession given to the second constructor.
 */
package com.sydato.android.guide;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "guidebook_event".
*/
public class GuideEventDao extends AbstractDao<GuideEvent, Long> {

    /**
     * Same table name as written out in createTable and dropTable; the three must stay in step.
     */
    public static final String TABLENAME = "guidebook_event";

    /**
     * Properties of entity GuideEvent.<br/>
     * Can be used for QueryBuilder and for referencing column names.
*/
    public static class Properties {
        /**
         * The first Property argument is the ordinal. It must match the column's position in
         * createTable and the cursor offset in readEntity, and plus one it gives the parameter
         * index in bindValues. Id is the only property whose primary-key argument is true.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "id");
        public final static Property GuideId = new Property(1, Integer.class, "guideId", false, "guide_id");
        public final static Property ImportId = new Property(2, String.class, "importId", false, "import_id");
        public final static Property Name = new Property(3, String.class, "name", false, "name");
        public final static Property Description = new Property(4, String.class, "description", false, "description");
        /**
         * Several property names differ from their column names, for example imageString is stored
         * in column image and allowAdd in addToSchedule; SQL and queries use the last argument.
         */
        public final static Property ImageString = new Property(5, String.class, "imageString", false, "image");
        public final static Property AllowRating = new Property(6, Boolean.class, "allowRating", false, "allowRating");
        public final static Property AllowAdd = new Property(7, Boolean.class, "allowAdd", false, "addToSchedule");
        public final static Property Deleted = new Property(8, Boolean.class, "deleted", false, "deleted");
        public final static Property LastUpdatedString = new Property(9, String.class, "lastUpdatedString", false, "last_updated");
        public final static Property LocationString = new Property(10, String.class, "locationString", false, "locations");
        public final static Property LinkString = new Property(11, String.class, "linkString", false, "links");
        /**
         * Start time is kept as text in column startTime; the feed card turns it into a Date with
         * DateUtil.getLocalizedDate.
         */
        public final static Property LocalStartTimeString = new Property(12, String.class, "localStartTimeString", false, "startTime");
        public final static Property LocalEndTimeString = new Property(13, String.class, "localEndTimeString", false, "endTime");
        public final static Property Tracks = new Property(14, String.class, "tracks", false, "tracks");
        public final static Property Rank = new Property(15, Integer.class, "rank", false, "rank");
        /**
         * Boolean properties live in INTEGER columns holding 1 or 0, converted in bindValues and
         * readEntity.
         */
        public final static Property AllDay = new Property(16, Boolean.class, "allDay", false, "allday");
        public final static Property MaxCapacity = new Property(17, Integer.class, "maxCapacity", false, "max_capacity");
        public final static Property RegisteredAttendees = new Property(18, Integer.class, "registeredAttendees", false, "registered_attendees");
        public final static Property Waitlist = new Property(19, Boolean.class, "waitlist", false, "waitlist");
        public final static Property RequireLogin = new Property(20, Boolean.class, "requireLogin", false, "require_login");
        public final static Property LocalRegistrationStartTimeString = new Property(21, String.class, "localRegistrationStartTimeString", false, "registration_start_date");
    };

    /**
     * Stays null when the one-argument constructor is used, and attachEntity then passes null to
     * every entity.
     */
    private DaoSession daoSession;


    public GuideEventDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * Keeps its own reference so attachEntity can hand the session to each entity.
     */
    public GuideEventDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS, so running it
        // against an existing table does nothing instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Column order must follow the Property ordinals. Declaring id as INTEGER PRIMARY KEY
        // makes it the SQLite rowid, so an insert that leaves id NULL gets a new id assigned.
        db.execSQL("CREATE TABLE " + constraint + "\"guidebook_event\" (" + //
                "\"id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"guide_id\" INTEGER," + // 1: guideId
                "\"import_id\" TEXT," + // 2: importId
                "\"name\" TEXT," + // 3: name
                "\"description\" TEXT," + // 4: description
                "\"image\" TEXT," + // 5: imageString
                "\"allowRating\" INTEGER," + // 6: allowRating
                "\"addToSchedule\" INTEGER," + // 7: allowAdd
                "\"deleted\" INTEGER," + // 8: deleted
                "\"last_updated\" TEXT," + // 9: lastUpdatedString
                "\"locations\" TEXT," + // 10: locationString
                "\"links\" TEXT," + // 11: linkString
                "\"startTime\" TEXT," + // 12: localStartTimeString
                "\"endTime\" TEXT," + // 13: localEndTimeString
                "\"tracks\" TEXT," + // 14: tracks
                "\"rank\" INTEGER," + // 15: rank
                "\"allday\" INTEGER," + // 16: allDay
                "\"max_capacity\" INTEGER," + // 17: maxCapacity
                "\"registered_attendees\" INTEGER," + // 18: registeredAttendees
                "\"waitlist\" INTEGER," + // 19: waitlist
                "\"require_login\" INTEGER," + // 20: requireLogin
                "\"registration_start_date\" TEXT);"); // 21: localRegistrationStartTimeString
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // With ifExists false, dropping a table that does not exist makes execSQL throw an
        // SQLException.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"guidebook_event\"";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, GuideEvent entity) {
        // The statement is reused across entities, so old bindings are cleared first. A field that
        // is null here is then left unbound, which SQLite treats as NULL, instead of keeping the
        // previous entity's value.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // Parameter indexes are the ordinal plus one because SQLite parameters start at 1. For
            // example, id (ordinal 0) binds to 1, localStartTimeString (ordinal 12) to 13, and
            // localRegistrationStartTimeString (ordinal 21) to 22.
            stmt.bindLong(1, id);
        }
 
        Integer guideId = entity.getGuideId();
        if (guideId != null) {
            // Integer fields are widened to long for bindLong; rank, maxCapacity and
            // registeredAttendees follow the same pattern and are read back with getInt.
            stmt.bindLong(2, guideId);
        }
 
        String importId = entity.getImportId();
        if (importId != null) {
            stmt.bindString(3, importId);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(4, name);
        }
 
        String description = entity.getDescription();
        if (description != null) {
            stmt.bindString(5, description);
        }
 
        String imageString = entity.getImageString();
        if (imageString != null) {
            stmt.bindString(6, imageString);
        }
 
        Boolean allowRating = entity.getAllowRating();
        if (allowRating != null) {
            // Writes 1 for true and 0 for false. allowAdd, deleted, allDay, waitlist and
            // requireLogin use the same conversion.
            stmt.bindLong(7, allowRating ? 1l: 0l);
        }
 
        Boolean allowAdd = entity.getAllowAdd();
        if (allowAdd != null) {
            stmt.bindLong(8, allowAdd ? 1l: 0l);
        }
 
        Boolean deleted = entity.getDeleted();
        if (deleted != null) {
            stmt.bindLong(9, deleted ? 1l: 0l);
        }
 
        String lastUpdatedString = entity.getLastUpdatedString();
        if (lastUpdatedString != null) {
            stmt.bindString(10, lastUpdatedString);
        }
 
        String locationString = entity.getLocationString();
        if (locationString != null) {
            stmt.bindString(11, locationString);
        }
 
        String linkString = entity.getLinkString();
        if (linkString != null) {
            stmt.bindString(12, linkString);
        }
 
        String localStartTimeString = entity.getLocalStartTimeString();
        if (localStartTimeString != null) {
            // Time strings are stored as given, with no parsing or formatting at this layer.
            stmt.bindString(13, localStartTimeString);
        }
 
        String localEndTimeString = entity.getLocalEndTimeString();
        if (localEndTimeString != null) {
            stmt.bindString(14, localEndTimeString);
        }
 
        String tracks = entity.getTracks();
        if (tracks != null) {
            stmt.bindString(15, tracks);
        }
 
        Integer rank = entity.getRank();
        if (rank != null) {
            stmt.bindLong(16, rank);
        }
 
        Boolean allDay = entity.getAllDay();
        if (allDay != null) {
            stmt.bindLong(17, allDay ? 1l: 0l);
        }
 
        Integer maxCapacity = entity.getMaxCapacity();
        if (maxCapacity != null) {
            stmt.bindLong(18, maxCapacity);
        }
 
        Integer registeredAttendees = entity.getRegisteredAttendees();
        if (registeredAttendees != null) {
            stmt.bindLong(19, registeredAttendees);
        }
 
        Boolean waitlist = entity.getWaitlist();
        if (waitlist != null) {
            stmt.bindLong(20, waitlist ? 1l: 0l);
        }
 
        Boolean requireLogin = entity.getRequireLogin();
        if (requireLogin != null) {
            stmt.bindLong(21, requireLogin ? 1l: 0l);
        }
 
        String localRegistrationStartTimeString = entity.getLocalRegistrationStartTimeString();
        if (localRegistrationStartTimeString != null) {
            stmt.bindString(22, localRegistrationStartTimeString);
        }
    }

    @Override
    protected void attachEntity(GuideEvent entity) {
        super.attachEntity(entity);
        // Runs after the base attach, so each entity gets this DAO's session, or null if the
        // one-argument constructor was used.
        entity.__setDaoSession(daoSession);
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the id column at offset plus zero; a NULL column gives a null key rather than
        // 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public GuideEvent readEntity(Cursor cursor, int offset) {
        // Builds a new entity from the row starting at offset. Each column is checked with isNull
        // first, so SQL NULL becomes a null field rather than 0 or false. Booleans are read as
        // getShort != 0: a stored 1 gives true, 0 gives false, and any other nonzero value also
        // gives true.
        GuideEvent entity = new GuideEvent( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1), // guideId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // importId
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // name
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // description
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // imageString
            cursor.isNull(offset + 6) ? null : cursor.getShort(offset + 6) != 0, // allowRating
            cursor.isNull(offset + 7) ? null : cursor.getShort(offset + 7) != 0, // allowAdd
            cursor.isNull(offset + 8) ? null : cursor.getShort(offset + 8) != 0, // deleted
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // lastUpdatedString
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // locationString
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // linkString
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // localStartTimeString
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // localEndTimeString
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // tracks
            cursor.isNull(offset + 15) ? null : cursor.getInt(offset + 15), // rank
            cursor.isNull(offset + 16) ? null : cursor.getShort(offset + 16) != 0, // allDay
            cursor.isNull(offset + 17) ? null : cursor.getInt(offset + 17), // maxCapacity
            cursor.isNull(offset + 18) ? null : cursor.getInt(offset + 18), // registeredAttendees
            cursor.isNull(offset + 19) ? null : cursor.getShort(offset + 19) != 0, // waitlist
            cursor.isNull(offset + 20) ? null : cursor.getShort(offset + 20) != 0, // requireLogin
            cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21) // localRegistrationStartTimeString
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, GuideEvent entity, int offset) {
        // Overwrites every field of an existing entity from the row with the same conversions as
        // the other readEntity. This includes setting a field to null where its column is NULL.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setGuideId(cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1));
        entity.setImportId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setName(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setDescription(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setImageString(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setAllowRating(cursor.isNull(offset + 6) ? null : cursor.getShort(offset + 6) != 0);
        entity.setAllowAdd(cursor.isNull(offset + 7) ? null : cursor.getShort(offset + 7) != 0);
        entity.setDeleted(cursor.isNull(offset + 8) ? null : cursor.getShort(offset + 8) != 0);
        entity.setLastUpdatedString(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setLocationString(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setLinkString(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setLocalStartTimeString(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setLocalEndTimeString(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setTracks(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setRank(cursor.isNull(offset + 15) ? null : cursor.getInt(offset + 15));
        entity.setAllDay(cursor.isNull(offset + 16) ? null : cursor.getShort(offset + 16) != 0);
        entity.setMaxCapacity(cursor.isNull(offset + 17) ? null : cursor.getInt(offset + 17));
        entity.setRegisteredAttendees(cursor.isNull(offset + 18) ? null : cursor.getInt(offset + 18));
        entity.setWaitlist(cursor.isNull(offset + 19) ? null : cursor.getShort(offset + 19) != 0);
        entity.setRequireLogin(cursor.isNull(offset + 20) ? null : cursor.getShort(offset + 20) != 0);
        entity.setLocalRegistrationStartTimeString(cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(GuideEvent entity, long rowId) {
        // Copies the new row id into the entity. Because id is the INTEGER PRIMARY KEY, the row id
        // and the id column hold the same value, so an entity inserted with a null id receives its
        // key here.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(GuideEvent entity) {
        // A null entity yields a null key, and so does a non-null entity whose id is still unset.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        // Returning true marks GuideEvent entities as updateable for the base class.
        return true;
    }
    
}
