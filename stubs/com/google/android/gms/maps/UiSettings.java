package com.google.android.gms.maps;

/**
 * STAND-IN for Google Maps (com.google.android.gms.maps, play-services-maps, not served here): a
 * plain stand-in with only the members the app calls. Nothing is drawn.
 */
public class UiSettings {

    public void setAllGesturesEnabled(boolean enabled) {
    }
}
