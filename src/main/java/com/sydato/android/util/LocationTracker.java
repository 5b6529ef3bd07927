/*
 * Keeps one most recent device location for callers to read, fed by the GPS and network providers.
 * The constructor seeds that location from the providers' cached fixes. startLocationTracking
 * pushes a cached fix under a minute old and registers a single listener with each provider
 * present, and stopLocationTracking unregisters it. The listener never stores a fix directly but
 * posts the write to a handler, so every update of the shared field happens on the thread that
 * built the tracker.
 */
package com.sydato.android.util;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;

public class LocationTracker {

    /**
     * Passed to requestLocationUpdates as the minimum distance between updates, alongside the
     * minimum interval below.
     */
    private static final int DISTANCE = 100; //meters
    private static final int REQUEST_LOCATION_TIMEOUT = 1000; // millis
    /**
     * Age limit for the cached fix pushed at start: 1000 * 60 = 60000 ms, so a fix from 30 s ago
     * is used and one from 90 s ago is not.
     */
    private static final int LOCATION_EXPIRATION_TIME = 1000 * 60; // millis

    private Context context;
    private LocationManager locationManager;
    private LocationListener locationListener;
    private Location lastKnownLocation;
    private Handler uiHandler;

    public LocationTracker(Context context) {
        this.context = context;
        // A no-argument Handler binds to the looper of the constructing thread, so the constructor
        // must run on a thread that has a looper.
        uiHandler = new Handler();
        locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // Seeded before any updates so getLastKnownLocation has a value right after construction;
        // it stays null without permission or a cached fix.
        lastKnownLocation = initLastKnownLocation();
        locationListener = new LocationListener() {

            @Override
            public void onLocationChanged(final Location location) {
                // The write is deferred to the handler's thread, so a read right after an update
                // may still see the old value.
                uiHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        lastKnownLocation = location;
                    }
                });
            }

            @Override
            public void onStatusChanged(String provider, int status, Bundle extras) {}

            @Override
            public void onProviderEnabled(String provider) {}

            @Override
            public void onProviderDisabled(String provider) {}
        };
    }

    public void startLocationTracking() {
        if (PermissionsUtil.hasLocationPermission(context)) {
            // If there is a recent last known location, pass it to the listener right away
            Location recentLocation = null;
            if (locationManager.getProvider(LocationManager.GPS_PROVIDER) != null) {
                recentLocation = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
            }
            if (recentLocation == null && locationManager.getProvider(LocationManager.NETWORK_PROVIDER) != null) {
                recentLocation =
                        locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
            }
            if (recentLocation != null && recentLocation.getTime() > System.currentTimeMillis() - LOCATION_EXPIRATION_TIME) {
                // This goes through the listener, so the cached fix is also stored asynchronously
                // rather than immediately.
                locationListener.onLocationChanged(recentLocation);
            }

            // Both providers feed the same listener, so whichever reported most recently
            // overwrites lastKnownLocation.
            if (locationManager.getProvider(LocationManager.GPS_PROVIDER) != null) {
                locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER,
                        REQUEST_LOCATION_TIMEOUT, DISTANCE, locationListener);
            }
            if (locationManager.getProvider(LocationManager.NETWORK_PROVIDER) != null) {
                locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER,
                        REQUEST_LOCATION_TIMEOUT, DISTANCE, locationListener);
            }
        }
    }

    public void stopLocationTracking() {
        // Without permission this does nothing, and the listener is not removed.
        if (PermissionsUtil.hasLocationPermission(context)) {
            locationManager.removeUpdates(locationListener);
        }
    }

    public Location getLastKnownLocation() {
        // May be null until a provider reports or a cached fix exists.
        return lastKnownLocation;
    }

    /**
     * Prefers GPS over network, skipping a provider the device lacks. Unlike
     * startLocationTracking, this applies no age limit. Returns null without permission.
     */
    private Location initLastKnownLocation() {
        if (PermissionsUtil.hasLocationPermission(context)) {
            Location lastKnownLocation = null;
            if (locationManager.getProvider(LocationManager.GPS_PROVIDER) != null) {
                lastKnownLocation = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
            }
            if (lastKnownLocation == null && locationManager.getProvider(LocationManager.NETWORK_PROVIDER) != null) {
                lastKnownLocation =  locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
            }
            return lastKnownLocation;
        }
        return null;
    }
}
