/*
 * Shows one marker for a latitude and longitude on a Google map with all gestures turned off. Two
 * steps happen asynchronously: getMapAsync delivers the map to onMapReady, and later onMapLoaded
 * reports that it has finished loading. A location may arrive before or after either of these.
 * setLocation stores the coordinates, and whichever of setLocation, onMapReady and onMapLoaded
 * runs once the map exists drops the pin. The animated zoom to level 15 happens only after
 * loading. The view stays invisible until the first pin is dropped.
 */
package com.sydato.android.mapview;

import android.content.Context;
import android.view.View;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.GoogleMapOptions;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.UiSettings;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

public class GoogleLocationView extends MapView implements LocationView, OnMapReadyCallback, GoogleMap.OnMapLoadedCallback {

    private GoogleMap map;
    /**
     * The coordinates are boxed so that null means no location has been set yet; dropPin and
     * zoomIn are only reached once both are non-null.
     */
    private Double lat;
    private Double lon;
    /**
     * Set by onMapLoaded; until then setLocation drops the pin but does not animate the zoom.
     */
    private boolean loaded;
    private GoogleMap.OnMapClickListener mapClickListener;
    private Marker marker;

    public GoogleLocationView(Context context) {
        super(context, new GoogleMapOptions()
                .zOrderOnTop(true));

        MapsInitializer.initialize(context);

        getMapAsync(this);
        // Stays hidden until dropPin first runs, so an empty map without a location is never
        // shown.
        setVisibility(View.INVISIBLE);
    }

    @Override
    public void setLocation(double lat, double lon) {
        this.lat = lat;
        this.lon = lon;

        // map is null until onMapReady runs; in that case the stored coordinates are applied
        // there.
        if (map != null) {
            dropPin();

            if (loaded) {
                zoomIn();
            }
        }
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        map = googleMap;

        UiSettings uiSettings = map.getUiSettings();
        uiSettings.setAllGesturesEnabled(false);

        map.setOnMapLoadedCallback(this);

        // The listener is only passed to the map here, so setOnMapClickListener takes effect only
        // if it is called before onMapReady runs.
        if (mapClickListener != null) {
            map.setOnMapClickListener(mapClickListener);
        }

        if (lat != null && lon != null) {
            dropPin();
        }
    }

    @Override
    public void onMapLoaded() {
        loaded = true;

        if (lat != null && lon != null) {
            dropPin();
            zoomIn();
        }
    }

    /**
     * Only stores the listener; onMapReady hands it to the map.
     */
    public void setOnMapClickListener(GoogleMap.OnMapClickListener mapClickListener) {
        this.mapClickListener = mapClickListener;
    }

    private void dropPin() {
        setVisibility(View.VISIBLE);

        final LatLng geoPoint = new LatLng(lat, lon);

        // Jumps to the point at zoom 14 without animation; after loading, zoomIn then animates the
        // camera to zoom 15.
        map.moveCamera(CameraUpdateFactory.newLatLngZoom(geoPoint, 14f));
        // One pin: the one dropped before (e.g. in onMapReady) is taken off first.
        if (marker != null) {
            marker.remove();
        }
        marker = map.addMarker(new MarkerOptions().position(geoPoint));
    }

    private void zoomIn() {
        final LatLng geoPoint = new LatLng(lat, lon);
        map.animateCamera(CameraUpdateFactory.newLatLngZoom(geoPoint, 15f));
    }
}
