/*
 * Two small helpers: a persistent once-per-key flag kept in a private preferences file, and a
 * check that Google Play services report success on this device.
 */
package com.sydato.android.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;

public class Util1 {

    private static final String PREFS_DO_ONCE = "do_once";

    /** True the first time it is called with key, false afterwards. */
    public static boolean doOnce(String key, Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS_DO_ONCE, Context.MODE_PRIVATE);
        if (prefs.getBoolean(key, false)) {
            return false;
        }
        // apply writes to disk asynchronously, but the in-memory preferences already hold the
        // flag, so a second call in the same process returns false.
        prefs.edit().putBoolean(key, true).apply();
        return true;
    }

    public static boolean isGooglePlayServicesAvailable(Context context) {
        return GooglePlayServicesUtil.isGooglePlayServicesAvailable(context) == ConnectionResult.SUCCESS;
    }
}
