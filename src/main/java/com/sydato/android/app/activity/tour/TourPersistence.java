/*
 * Reads tours, their stops, stop points, stop images, media tracks and media items through a
 * greenDAO session, using one DAO per entity, all fetched once in the constructor. Each method
 * builds one query filtered by a tour, track or stop key, usually sorted by rank or id. The stop
 * lookups catch SQLiteException, report it to Crashlytics and return an empty list or null, while
 * the other queries let exceptions pass. The two single-media lookups return at most one item for
 * a given stop and en-route flag whose stop point id is null or negative.
 */
package com.sydato.android.app.activity.tour;

import android.database.sqlite.SQLiteException;

import com.crashlytics.android.Crashlytics;
import com.sydato.android.guide.DaoSession;
import com.sydato.android.guide.GuideTour;
import com.sydato.android.guide.GuideTourDao;
import com.sydato.android.guide.GuideTourMedia;
import com.sydato.android.guide.GuideTourMediaDao;
import com.sydato.android.guide.GuideTourMediaTrack;
import com.sydato.android.guide.GuideTourMediaTrackDao;
import com.sydato.android.guide.GuideTourStop;
import com.sydato.android.guide.GuideTourStopDao;
import com.sydato.android.guide.GuideTourStopImage;
import com.sydato.android.guide.GuideTourStopImageDao;
import com.sydato.android.guide.GuideTourStopPoint;
import com.sydato.android.guide.GuideTourStopPointDao;

import de.greenrobot.dao.query.QueryBuilder;
import de.greenrobot.dao.query.WhereCondition;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class TourPersistence {
    private final GuideTourDao guideTourDao;
    private final GuideTourStopDao guideTourStopDao;
    private final GuideTourStopPointDao guideTourStopPointDao;
    private final GuideTourMediaDao guideTourMediaDao;
    private final GuideTourMediaTrackDao guideTourMediaTrackDao;
    private final GuideTourStopImageDao guideTourStopImageDao;

    /**
     * All DAOs come from the one session passed in, so every query here runs against that
     * session's database.
     */
    public TourPersistence(DaoSession guideSession) {
        this.guideTourDao = guideSession.getGuideTourDao();
        this.guideTourStopDao = guideSession.getGuideTourStopDao();
        this.guideTourStopPointDao = guideSession.getGuideTourStopPointDao();
        this.guideTourMediaDao = guideSession.getGuideTourMediaDao();
        this.guideTourMediaTrackDao = guideSession.getGuideTourMediaTrackDao();
        this.guideTourStopImageDao = guideSession.getGuideTourStopImageDao();
    }

    /**
     * The query is limited to one row, so the returned list holds at most one id for the guide,
     * and an empty list when the guide has no tour.
     */
    public List<Long> getTourIds(long guideId) {
        List<GuideTour> tours = guideTourDao
                .queryBuilder()
                .where(GuideTourDao.Properties.GuideId.eq(guideId))
                .limit(1)
                .list();

        List<Long> tourIds = new ArrayList<>();
        for(GuideTour tour: tours) {
            tourIds.add(tour.getId());
        }

        return tourIds;
    }

    /**
     * greenDAO's unique returns null when no tour has this id and throws if more than one matches.
     */
    public GuideTour getGuideTour(long tourId) {
        return guideTourDao
            .queryBuilder()
            .where(GuideTourDao.Properties.Id.eq(tourId))
            .unique();
    }

    /**
     * No filter or ordering is applied, so this returns every stored tour.
     */
    public List<GuideTour> getGuideTours() {
        return guideTourDao.queryBuilder().list();
    }

    /**
     * On a SQLite error the result is Collections.emptyList, which is immutable, so callers must
     * not add to it.
     */
    public List<GuideTourStop> getTourStops(long tourId) {
        List<GuideTourStop> tourStops;
        try {
            tourStops = guideTourStopDao
                .queryBuilder()
                .where(GuideTourStopDao.Properties.TourId.eq(tourId))
                .orderAsc(GuideTourStopDao.Properties.Rank)
                .list();
        } catch (SQLiteException exception) {
            Crashlytics.logException(exception);
            tourStops = Collections.emptyList();
        }
        return tourStops;
    }

    /**
     * Matches only stops whose rank equals the given value exactly; the limit keeps one row, and
     * null is returned when nothing matches or the query fails.
     */
    public GuideTourStop getTourStopByRank(long tourId, float rank) {
        GuideTourStop tourStop;
        try {
            List<GuideTourStop> tourStops = guideTourStopDao
                    .queryBuilder()
                    .where(GuideTourStopDao.Properties.TourId.eq(tourId),
                            GuideTourStopDao.Properties.Rank.eq(rank))
                    .orderAsc(GuideTourStopDao.Properties.Rank)
                    .limit(1)
                    .list();

            tourStop = tourStops.isEmpty() ? null : tourStops.get(0);
        } catch (SQLiteException exception) {
            Crashlytics.logException(exception);
            tourStop = null;
        }
        return tourStop;
    }

    /**
     * Returns null both when no stop has this id and when the query fails.
     */
    public GuideTourStop getTourStop(long tourStopId) {
        GuideTourStop tourStop;
        try {
            tourStop = guideTourStopDao
                    .queryBuilder()
                    .where(GuideTourStopDao.Properties.Id.eq(tourStopId))
                    .unique();
        } catch (SQLiteException exception) {
            Crashlytics.logException(exception);
            tourStop = null;
        }
        return tourStop;
    }

    /**
     * Stop points come back in ascending rank order; errors from this query are not caught.
     */
    public List<GuideTourStopPoint> getTourStopPoints(long tourStopId) {
        return guideTourStopPointDao
                .queryBuilder()
                .where(GuideTourStopPointDao.Properties.StopId.eq(tourStopId))
                .orderAsc(GuideTourStopPointDao.Properties.Rank)
                .list();
    }

    /**
     * Sorted by id, so index 0 is the lowest-id track, which the overview screen uses as the
     * single track.
     */
    public List<GuideTourMediaTrack> getTourMediaTracks(long tourId) {
        return guideTourMediaTrackDao
            .queryBuilder()
            .where(GuideTourMediaTrackDao.Properties.TourId.eq(tourId))
            .orderAsc(GuideTourMediaTrackDao.Properties.Id)
            .list();
    }

    public List<GuideTourMedia> getTourMedia(long tourId, long trackId) {
        return guideTourMediaDao
            .queryBuilder()
            .where(GuideTourMediaDao.Properties.TrackId.eq(trackId))
            .list();
    }

    /**
     * The first query only checks that the track exists; if it does not, null is returned without
     * querying media.
     */
    public GuideTourMedia getTourMediaByTrack(long trackId, long stopId, boolean enroute) {
        List<GuideTourMediaTrack> tracks = guideTourMediaTrackDao
                .queryBuilder()
                .where(GuideTourMediaTrackDao.Properties.Id.eq(trackId))
                .orderAsc(GuideTourMediaTrackDao.Properties.Id)
                .limit(1)
                .list();

        GuideTourMediaTrack track = tracks.isEmpty() ? null : tracks.get(0);

        if (track != null) {
            QueryBuilder<GuideTourMedia> queryBuilder = guideTourMediaDao.queryBuilder();
            try {
                // Accepts media whose stop point id is null or below zero.
                WhereCondition condition =
                        queryBuilder
                                .or(GuideTourMediaDao.Properties.TourStopPointId.isNull(),
                                        GuideTourMediaDao.Properties.TourStopPointId.lt(0));
                // All four conditions must hold together, and the lowest-id matching item is
                // returned.
                List<GuideTourMedia> mediaList = queryBuilder
                        .where(GuideTourMediaDao.Properties.TrackId.eq(trackId),
                                GuideTourMediaDao.Properties.TourStopId.eq(stopId),
                                GuideTourMediaDao.Properties.PlaysEnroute.eq(enroute),
                                condition)
                        .orderAsc(GuideTourMediaDao.Properties.Id)
                        .limit(1)
                        .list();

                return mediaList.isEmpty() ? null : mediaList.get(0);
            } catch (IllegalArgumentException e) {
                Crashlytics.logException(e);
                e.printStackTrace();
            }
        }

        return null;


    }

    /**
     * Works like getTourMediaByTrack, but uses the tour's lowest-id track instead of a given one.
     */
    public GuideTourMedia getTourMediaByTour(long tourId, long stopId, boolean enroute) {
        List<GuideTourMediaTrack> tracks = guideTourMediaTrackDao
                .queryBuilder()
                .where(GuideTourMediaTrackDao.Properties.TourId.eq(tourId))
                .orderAsc(GuideTourMediaTrackDao.Properties.Id)
                .limit(1)
                .list();

        GuideTourMediaTrack track = tracks.isEmpty() ? null : tracks.get(0);

        if (track != null) {
            // For example, a tour whose tracks have ids 7 and 9 uses track 7 here.
            long trackId = track.getId();

            QueryBuilder<GuideTourMedia> queryBuilder = guideTourMediaDao.queryBuilder();
            try {
                WhereCondition condition =
                        queryBuilder
                                .or(GuideTourMediaDao.Properties.TourStopPointId.isNull(),
                                        GuideTourMediaDao.Properties.TourStopPointId.lt(0));
                List<GuideTourMedia> mediaList = queryBuilder
                        .where(GuideTourMediaDao.Properties.TrackId.eq(trackId),
                                GuideTourMediaDao.Properties.TourStopId.eq(stopId),
                                GuideTourMediaDao.Properties.PlaysEnroute.eq(enroute),
                                condition)
                        .orderAsc(GuideTourMediaDao.Properties.Id)
                        .limit(1)
                        .list();

                return mediaList.isEmpty() ? null : mediaList.get(0);
            } catch (IllegalArgumentException e) {
                Crashlytics.logException(e);
                e.printStackTrace();
            }
        }

        return null;
    }

    /**
     * Images come back in ascending rank order.
     */
    public List<GuideTourStopImage> getTourStopImages(long stopId) {
        return guideTourStopImageDao
            .queryBuilder()
            .where(GuideTourStopImageDao.Properties.StopId.eq(stopId))
            .orderAsc(GuideTourStopImageDao.Properties.Rank)
            .list();
    }

    /**
     * Counts the images stored for the stop without loading them.
     */
    public long getTourStopImagesCount(long stopId) {
        return guideTourStopImageDao
                .queryBuilder()
                .where(GuideTourStopImageDao.Properties.StopId.eq(stopId))
                .orderAsc(GuideTourStopImageDao.Properties.Rank)
                .count();
    }
}
