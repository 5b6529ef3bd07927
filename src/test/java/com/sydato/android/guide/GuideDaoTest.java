/*
 * Checks the generated guide DAOs against an in-memory SQLite database. The test creates every
 * table, inserts one GuideEvent and one GuidePoi, and reads them back with a raw where clause and
 * with the query builder. It then confirms that an update stores a null column. A new DaoSession
 * is taken before each read, so the values come from the database and not from entities cached in
 * an earlier session's identity scope.
 */
package com.sydato.android.guide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.database.sqlite.SQLiteDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class GuideDaoTest {

    @Test
    public void eventAndPoiRowsAreWrittenAndReadBack() {
        // As a guide bundle's database is made (GuideBundleFactory) and opened (GuideDatabase).
        SQLiteDatabase db = SQLiteDatabase.create(null);
        // false means plain CREATE TABLE without IF NOT EXISTS, which suits a database that is
        // empty.
        DaoMaster.createAllTables(db, false);
        DaoMaster master = new DaoMaster(db);
        DaoSession session = master.newSession();

        // The null first argument is the id, so SQLite picks the rowid; insert returns it and also
        // sets it on the entity.
        GuideEvent event = new GuideEvent(null, 1001, "ev-1", "Opening Keynote", null, null, true, false, null,
                null, "[1]", null, "2030-06-01 09:00:00", "2030-06-01 10:00:00", "[1,2]", 3, false, 30, 12, true,
                null, null);
        long eventId = session.getGuideEventDao().insert(event);
        GuidePoi poi = new GuidePoi(7L, 1001, "poi-1", "Coffee Bar", "Open all day", null, null, true, false,
                null, null, null, "B", 2, "Food", "coffee.png");
        session.getGuidePoiDao().insert(poi);
        // A fresh session has an empty identity scope, so the later queries build new objects from
        // stored rows.
        session = master.newSession();

        // The rowid SQLite assigned comes back on the entity and finds the row in guidebook_event.
        assertEquals(Long.valueOf(eventId), event.getId());
        // T is the table alias greenDAO puts in front of raw where clauses. The times are
        // "yyyy-MM-dd HH:mm:ss" text, so comparing strings orders them by date: "2030-06-01
        // 09:00:00" > "2029-01-01".
        List<GuideEvent> events = session.getGuideEventDao().queryRaw("where T.startTime > ?", "2029-01-01");
        assertEquals(1, events.size());
        GuideEvent read = events.get(0);
        assertEquals("Opening Keynote", read.getName());
        assertEquals("2030-06-01 09:00:00", read.getLocalStartTimeString());
        assertEquals("[1,2]", read.getTracks());
        assertEquals(Boolean.FALSE, read.getAllowAdd());
        assertTrue(read.getWaitlist());
        assertEquals(Integer.valueOf(30), read.getMaxCapacity());
        assertNull(read.getDeleted());
        assertNull(read.getRequireLogin());

        GuidePoi readPoi = session.getGuidePoiDao().queryBuilder()
                .where(GuidePoiDao.Properties.AllowAdd.eq(true)).unique();
        assertEquals(Long.valueOf(7), readPoi.getId());
        assertEquals("Coffee Bar", readPoi.getName());
        assertEquals("Food", readPoi.getCategories());
        assertEquals(Integer.valueOf(2), readPoi.getRank());
        assertNull(readPoi.getAllowRating());

        // An update rewrites every column, nulls included.
        readPoi.setThumbnail(null);
        session.getGuidePoiDao().update(readPoi);
        // Again a new session, so load(7L) reads the updated row rather than returning readPoi
        // itself.
        session = master.newSession();
        assertNull(session.getGuidePoiDao().load(7L).getThumbnail());
        db.close();
    }
}
