/*
 * Bundles one DAO per guide entity for a single session over the guide database. The constructor
 * builds each DAO from its own clone of the master's config, with the requested identity scope,
 * and registers it against its entity class so the base session can find it by entity type. The
 * getters hand out those same instances for the life of the session. Sessions from one DaoMaster
 * share the database but not their DAOs or identity scopes.
 */
package com.sydato.android.guide;

import android.database.sqlite.SQLiteDatabase;

import java.util.Map;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.AbstractDaoSession;
import de.greenrobot.dao.identityscope.IdentityScopeType;
import de.greenrobot.dao.internal.DaoConfig;

public class DaoSession extends AbstractDaoSession {

    /**
     * One final DAO per entity, each created in the constructor and never replaced.
     */
    private final GuideEventDao guideEventDao;
    private final GuidePoiDao guidePoiDao;
    private final GuideTrackDao guideTrackDao;
    private final GuideEventLocationDao guideEventLocationDao;
    private final GuideMenuItemDao guideMenuItemDao;
    private final GuideVenueDao guideVenueDao;
    private final GuideTourDao guideTourDao;
    private final GuideTourStopDao guideTourStopDao;
    private final GuideTourStopPointDao guideTourStopPointDao;
    private final GuideTourMediaDao guideTourMediaDao;
    private final GuideTourMediaTrackDao guideTourMediaTrackDao;
    private final GuideTourStopImageDao guideTourStopImageDao;

    public DaoSession(SQLiteDatabase db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // Every DAO follows the same two steps: build it from a scoped config clone, then call
        // registerDao with its entity class. A new entity needs both steps, plus a field and a
        // getter.
        guideEventDao = new GuideEventDao(config(daoConfigMap, GuideEventDao.class, type), this);
        // registerDao maps the entity class to its DAO, which lets the base session's generic
        // calls, such as insert(entity), pick the DAO by the object's class.
        registerDao(GuideEvent.class, guideEventDao);

        guidePoiDao = new GuidePoiDao(config(daoConfigMap, GuidePoiDao.class, type), this);
        registerDao(GuidePoi.class, guidePoiDao);

        guideTrackDao = new GuideTrackDao(config(daoConfigMap, GuideTrackDao.class, type), this);
        registerDao(GuideTrack.class, guideTrackDao);

        guideEventLocationDao = new GuideEventLocationDao(config(daoConfigMap, GuideEventLocationDao.class, type), this);
        registerDao(GuideEventLocation.class, guideEventLocationDao);

        guideMenuItemDao = new GuideMenuItemDao(config(daoConfigMap, GuideMenuItemDao.class, type), this);
        registerDao(GuideMenuItem.class, guideMenuItemDao);

        guideVenueDao = new GuideVenueDao(config(daoConfigMap, GuideVenueDao.class, type), this);
        registerDao(GuideVenue.class, guideVenueDao);

        guideTourDao = new GuideTourDao(config(daoConfigMap, GuideTourDao.class, type), this);
        registerDao(GuideTour.class, guideTourDao);

        guideTourStopDao = new GuideTourStopDao(config(daoConfigMap, GuideTourStopDao.class, type), this);
        registerDao(GuideTourStop.class, guideTourStopDao);

        guideTourStopPointDao = new GuideTourStopPointDao(config(daoConfigMap, GuideTourStopPointDao.class, type), this);
        registerDao(GuideTourStopPoint.class, guideTourStopPointDao);

        guideTourMediaDao = new GuideTourMediaDao(config(daoConfigMap, GuideTourMediaDao.class, type), this);
        registerDao(GuideTourMedia.class, guideTourMediaDao);

        guideTourMediaTrackDao = new GuideTourMediaTrackDao(config(daoConfigMap, GuideTourMediaTrackDao.class, type), this);
        registerDao(GuideTourMediaTrack.class, guideTourMediaTrackDao);

        guideTourStopImageDao = new GuideTourStopImageDao(config(daoConfigMap, GuideTourStopImageDao.class, type), this);
        registerDao(GuideTourStopImage.class, guideTourStopImageDao);
    }

    /**
     * Used for every DAO above. It looks up the config that DaoMaster registered for the class,
     * clones it and sets the identity scope on the clone. With IdentityScopeType.None no cache is
     * kept; with Session each DAO caches loaded entities by key for this session only.
     */
    private static DaoConfig config(Map<Class<? extends AbstractDao<?, ?>>, DaoConfig> daoConfigMap,
            Class<? extends AbstractDao<?, ?>> daoClass, IdentityScopeType type) {
        // Throws NullPointerException if daoClass was not registered in DaoMaster; cloning leaves
        // the master's shared config untouched, so sessions never share one cache.
        DaoConfig config = daoConfigMap.get(daoClass).clone();
        config.initIdentityScope(type);
        return config;
    }

    /**
     * Each getter returns this session's own instance, so entities read through it share this
     * session's identity scope.
     */
    public GuideEventDao getGuideEventDao() {
        return guideEventDao;
    }

    public GuidePoiDao getGuidePoiDao() {
        return guidePoiDao;
    }

    public GuideTrackDao getGuideTrackDao() {
        return guideTrackDao;
    }

    public GuideEventLocationDao getGuideEventLocationDao() {
        return guideEventLocationDao;
    }

    public GuideMenuItemDao getGuideMenuItemDao() {
        return guideMenuItemDao;
    }

    public GuideVenueDao getGuideVenueDao() {
        return guideVenueDao;
    }

    public GuideTourDao getGuideTourDao() {
        return guideTourDao;
    }

    public GuideTourStopDao getGuideTourStopDao() {
        return guideTourStopDao;
    }

    public GuideTourStopPointDao getGuideTourStopPointDao() {
        return guideTourStopPointDao;
    }

    public GuideTourMediaDao getGuideTourMediaDao() {
        return guideTourMediaDao;
    }

    public GuideTourMediaTrackDao getGuideTourMediaTrackDao() {
        return guideTourMediaTrackDao;
    }

    public GuideTourStopImageDao getGuideTourStopImageDao() {
        return guideTourStopImageDao;
    }
}
