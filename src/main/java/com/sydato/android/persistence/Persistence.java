/*
 * Groups per-guide lookups as static singleton stores, each turning a guide id into an object over
 * that guide's data. A guide is found among GuideSet's downloaded guides; when none matches, each
 * guide-based get returns null. Menu items and tours build on GUIDE_SESSION, so they are null in
 * that same case. TourPreferencesStore needs no guide and returns a new TourPreferences on each
 * call.
 */
package com.sydato.android.persistence;

import com.sydato.android.app.activity.tour.TourPersistence;
import com.sydato.android.app.activity.tour.TourPreferences;
import com.sydato.android.guide.DaoSession;
import com.sydato.android.guide.GuideMenuItem;
import com.sydato.android.guide.GuideMenuItemDao;
import com.sydato.android.util.Guide;
import com.sydato.android.util.GuideSet;

import java.util.List;

/**
 * Per-guide stores, looked up by guide id among the downloaded guides (null when the guide is not
 * downloaded).
 */
public class Persistence {

    public static final GuideSessionPersistence GUIDE_SESSION = new GuideSessionPersistence();
    public static final GuideOptions GUIDE_OPTION_PERSISTENCE = new GuideOptions();
    public static final MenuItems MENU_ITEMS_PERSISTENCE = new MenuItems();
    public static final Tours TOUR_PERSISTENCE = new Tours();
    public static final TourPreferencesStore TOUR_PREFERENCES = new TourPreferencesStore();

    private static Guide guide(long guideId) {
        // The id is narrowed to int for GuideSet's lookup.
        return GuideSet.get().getDownloadedWithId((int) guideId);
    }

    public static class GuideSessionPersistence {
        public DaoSession get(Long guideId) {
            Guide guide = guide(guideId);
            // The session comes from the guide's GuideDatabase, which caches it and rebuilds it
            // after a reopen.
            return guide == null ? null : guide.getDatabase(null).getSession();
        }
    }

    public static class GuideOptions {
        public GuideOptionPersistence get(long guideId) {
            Guide guide = guide(guideId);
            // A new wrapper is made on each call over the guide's current summary.
            return guide == null ? null : new GuideOptionPersistence(guide.getSummary());
        }
    }

    public static class MenuItems {
        public MenuItemsPersistence get(Long guideId) {
            DaoSession session = GUIDE_SESSION.get(guideId);
            // The wrapper is new on each call, but the session inside it is the guide's cached
            // one.
            return session == null ? null : new MenuItemsPersistence(session);
        }
    }

    public static class Tours {
        public TourPersistence get(long guideId) {
            DaoSession session = GUIDE_SESSION.get(guideId);
            return session == null ? null : new TourPersistence(session);
        }
    }

    public static class TourPreferencesStore {
        public TourPreferences get() {
            return new TourPreferences();
        }
    }

    /**
     * The guide's menu items.
     */
    public static class MenuItemsPersistence {
        private final DaoSession mSession;

        MenuItemsPersistence(DaoSession session) {
            mSession = session;
        }

        /**
         * The guide's inbox menu item, or null when the guide has no messages.
         */
        public GuideMenuItem getMessagesMenuItem() {
            // Matches the purpose "Messages" exactly. With no order set, SQLite decides which row
            // comes first when several match.
            List<GuideMenuItem> items = mSession.getGuideMenuItemDao().queryBuilder()
                    .where(GuideMenuItemDao.Properties.Purpose.eq("Messages")).limit(1).list();
            return items.isEmpty() ? null : items.get(0);
        }
    }
}
