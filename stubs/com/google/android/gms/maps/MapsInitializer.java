package com.google.android.gms.maps;

import android.content.Context;

import com.google.android.gms.common.ConnectionResult;

/**
 * STAND-IN for Google Maps (com.google.android.gms.maps, play-services-maps, not served here): a
 * plain stand-in with only the members the app calls. Nothing is drawn.
 */
public class MapsInitializer {

    /** Returns ConnectionResult.SUCCESS; there is nothing to initialize. */
    public static synchronized int initialize(Context context) {
        return ConnectionResult.SUCCESS;
    }
}
