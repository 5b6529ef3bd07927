/*
 * Computes tour distance by summing straight-line legs between consecutive located points. It
 * visits each stop in the given list order, followed by that stop's points loaded from
 * TourPersistence. A point lacking a coordinate adds nothing and is not used as a leg end, so the
 * next leg bridges over it. convertToMiles turns the meter total into miles.
 */
package com.sydato.android.app.activity.tour;

import android.location.Location;

import com.sydato.android.guide.GuideTourStop;
import com.sydato.android.guide.GuideTourStopPoint;

import java.util.List;

/**
 * The walking distance of a tour in meters: along its stops in rank order, each followed by its
 * stop points.
 */
public class TourDistanceCalculator {

    /**
     * International mile; for example, 3218.688 m converts to exactly 2.0 miles.
     */
    private static final double METERS_PER_MILE = 1609.344;

    private final TourPersistence tourPersistence;
    private final List<GuideTourStop> tourStops;

    public TourDistanceCalculator(TourPersistence tourPersistence, List<GuideTourStop> tourStops) {
        this.tourPersistence = tourPersistence;
        this.tourStops = tourStops;
    }

    public double getTotalTourDistance() {
        double distance = 0;
        // Null until the first located point, so the first leg always has zero length.
        Double lastLatitude = null;
        Double lastLongitude = null;
        for (GuideTourStop stop : tourStops) {
            distance += distance(lastLatitude, lastLongitude, stop.getLatitude(), stop.getLongitude());
            if (stop.getLatitude() != null && stop.getLongitude() != null) {
                lastLatitude = stop.getLatitude();
                lastLongitude = stop.getLongitude();
            }
            // Stop points are fetched per stop, and the order returned by getTourStopPoints sets
            // the walking order within that stop.
            for (GuideTourStopPoint point : tourPersistence.getTourStopPoints(stop.getId())) {
                distance += distance(lastLatitude, lastLongitude, point.getLatitude(), point.getLongitude());
                if (point.getLatitude() != null && point.getLongitude() != null) {
                    lastLatitude = point.getLatitude();
                    lastLongitude = point.getLongitude();
                }
            }
        }
        return distance;
    }

    public double convertToMiles(double meters) {
        return meters / METERS_PER_MILE;
    }

    /**
     * Location.distanceBetween writes the WGS84 ellipsoid distance in meters into results[0]. A
     * null coordinate at either end yields 0 without calling it.
     */
    private static double distance(Double fromLatitude, Double fromLongitude, Double toLatitude, Double toLongitude) {
        if (fromLatitude == null || fromLongitude == null || toLatitude == null || toLongitude == null) {
            return 0;
        }
        float[] results = new float[1];
        Location.distanceBetween(fromLatitude, fromLongitude, toLatitude, toLongitude, results);
        return results[0];
    }
}
