package com.crashlytics.android;

import android.util.Log;

/**
 * STAND-IN for Crashlytics (the crash-reporting service, not served here): it only logs what it
 * is given with android.util.Log; nothing is sent anywhere.
 */
public class Crashlytics {

    private static final String TAG = "Crashlytics";

    public static void logException(Throwable throwable) {
        Log.e(TAG, "logException", throwable);
    }

    public static void log(String message) {
        Log.i(TAG, message);
    }
}
