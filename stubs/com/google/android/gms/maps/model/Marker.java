package com.google.android.gms.maps.model;

/**
 * STAND-IN for Google Maps (com.google.android.gms.maps, play-services-maps, not served here): a
 * plain stand-in with only the members the app calls. Nothing is drawn.
 */
public final class Marker {

    public void remove() {
    }
}
