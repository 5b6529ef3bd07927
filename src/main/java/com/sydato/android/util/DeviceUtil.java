/*
 * Gives the app a stable random identifier. The first call creates a UUID and stores it in the
 * private device preferences; later calls return the stored value.
 */
package com.sydato.android.util;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public class DeviceUtil {

    private static final String PREFS = "device";
    private static final String KEY_DEVICE_ID = "device_id";

    /** A random id made on first use and kept in SharedPreferences. */
    public static String getDeviceId(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String id = prefs.getString(KEY_DEVICE_ID, null);
        if (id == null) {
            id = UUID.randomUUID().toString();
            // apply writes in the background, and the new id is returned at once.
            prefs.edit().putString(KEY_DEVICE_ID, id).apply();
        }
        return id;
    }
}
