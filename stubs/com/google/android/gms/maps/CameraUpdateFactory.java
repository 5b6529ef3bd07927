package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;

/**
 * STAND-IN for Google Maps (com.google.android.gms.maps, play-services-maps, not served here): a
 * plain stand-in with only the members the app calls. Nothing is drawn.
 */
public final class CameraUpdateFactory {

    public static CameraUpdate newLatLngZoom(LatLng latLng, float zoom) {
        return new CameraUpdate();
    }
}
