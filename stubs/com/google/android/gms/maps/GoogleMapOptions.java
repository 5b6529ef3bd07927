package com.google.android.gms.maps;

/**
 * STAND-IN for Google Maps (com.google.android.gms.maps, play-services-maps, not served here): a
 * plain stand-in with only the members the app calls. Nothing is drawn; it keeps what it is given.
 */
public class GoogleMapOptions {

    private boolean mZOrderOnTop;

    public GoogleMapOptions zOrderOnTop(boolean zOrderOnTop) {
        mZOrderOnTop = zOrderOnTop;
        return this;
    }

    public Boolean getZOrderOnTop() {
        return mZOrderOnTop;
    }
}
