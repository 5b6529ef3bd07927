/*
 * Sets up the guide database with greenDAO: createAllTables creates twelve tables, the constructor
 * registers the matching twelve DAO classes in daoConfigMap, and each newSession call builds a
 * DaoSession from those configs. Any DAO that DaoSession builds must also be registered here, or
 * its config lookup fails.
 */
package com.sydato.android.guide;

import android.database.sqlite.SQLiteDatabase;

import de.greenrobot.dao.AbstractDaoMaster;
import de.greenrobot.dao.identityscope.IdentityScopeType;

public class DaoMaster extends AbstractDaoMaster {
    public static final int SCHEMA_VERSION = 1;

    /** Creates underlying database table using DAOs. */
    public static void createAllTables(SQLiteDatabase db, boolean ifNotExists) {
        // Every DAO gets the same ifNotExists flag; keep this list in step with the registrations
        // in the constructor.
        GuideEventDao.createTable(db, ifNotExists);
        GuidePoiDao.createTable(db, ifNotExists);
        GuideTrackDao.createTable(db, ifNotExists);
        GuideEventLocationDao.createTable(db, ifNotExists);
        GuideMenuItemDao.createTable(db, ifNotExists);
        GuideVenueDao.createTable(db, ifNotExists);
        GuideTourDao.createTable(db, ifNotExists);
        GuideTourStopDao.createTable(db, ifNotExists);
        GuideTourStopPointDao.createTable(db, ifNotExists);
        GuideTourMediaDao.createTable(db, ifNotExists);
        GuideTourMediaTrackDao.createTable(db, ifNotExists);
        GuideTourStopImageDao.createTable(db, ifNotExists);
    }

    public DaoMaster(SQLiteDatabase db) {
        // The base class stores db and SCHEMA_VERSION; db and daoConfigMap are the inherited
        // fields that both newSession methods pass on.
        super(db, SCHEMA_VERSION);
        registerDaoClass(GuideEventDao.class);
        registerDaoClass(GuidePoiDao.class);
        registerDaoClass(GuideTrackDao.class);
        registerDaoClass(GuideEventLocationDao.class);
        registerDaoClass(GuideMenuItemDao.class);
        registerDaoClass(GuideVenueDao.class);
        registerDaoClass(GuideTourDao.class);
        registerDaoClass(GuideTourStopDao.class);
        registerDaoClass(GuideTourStopPointDao.class);
        registerDaoClass(GuideTourMediaDao.class);
        registerDaoClass(GuideTourMediaTrackDao.class);
        registerDaoClass(GuideTourStopImageDao.class);
    }

    public DaoSession newSession() {
        // Session scope by default, so within one session a DAO hands back the same object for the
        // same key.
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    @Override
    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }
}
