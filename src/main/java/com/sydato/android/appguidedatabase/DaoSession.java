/*
 * Holds the AttendeeDao for one session: the constructor takes the master's config for that DAO,
 * sets the requested identity scope on a clone of it, and registers the DAO for Attendee entities,
 * which getAttendeeDao then hands out.
 */
package com.sydato.android.appguidedatabase;

import android.database.sqlite.SQLiteDatabase;

import java.util.Map;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.AbstractDaoSession;
import de.greenrobot.dao.identityscope.IdentityScopeType;
import de.greenrobot.dao.internal.DaoConfig;

public class DaoSession extends AbstractDaoSession {

    private final AttendeeDao attendeeDao;

    public DaoSession(SQLiteDatabase db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        attendeeDao = new AttendeeDao(config(daoConfigMap, AttendeeDao.class, type), this);
        registerDao(Attendee.class, attendeeDao);
    }

    private static DaoConfig config(Map<Class<? extends AbstractDao<?, ?>>, DaoConfig> daoConfigMap,
            Class<? extends AbstractDao<?, ?>> daoClass, IdentityScopeType type) {
        // The get returns null, and this line throws, if DaoMaster did not register the DAO class;
        // working on a clone keeps the scope per session.
        DaoConfig config = daoConfigMap.get(daoClass).clone();
        config.initIdentityScope(type);
        return config;
    }

    public AttendeeDao getAttendeeDao() {
        return attendeeDao;
    }
}
