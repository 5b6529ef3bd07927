package com.sydato.android.network;

import android.content.Context;

import com.sydato.android.util.DeviceUtil;

import java.net.URLConnection;
import java.util.Locale;

public class ApiUtils {

    /** The headers every plain request to the app's server carries: JSON, the language and the device id. */
    public static void setHeaders(URLConnection connection, Context context) {
        connection.setRequestProperty("Accept", "application/json");
        connection.setRequestProperty("Accept-Language", Locale.getDefault().toString().replace('_', '-'));
        connection.setRequestProperty("X-GB-UID", DeviceUtil.getDeviceId(context));
    }
}
