/*
 * Reads a field of a Gson JsonObject as text and converts that text to a number or boolean,
 * falling back to a default when the field is absent or null.
 */
package com.sydato.android.util;

import android.text.TextUtils;

import com.google.gson.JsonObject;

public class JsonUtil {

    public static String getAsString(JsonObject json, String key) {
        // A missing key returns "", a JSON-null value returns null, and a value that cannot be
        // read as a string prints its stack trace and returns "".
        if (!(json.isJsonNull() || !json.has(key))) {
            try {
                return (json.get(key).isJsonNull()) ? null : json.get(key).getAsString();
            } catch (UnsupportedOperationException e) {
                e.printStackTrace();
            }
        }
        return "";
    }

    public static Integer getAsInt(JsonObject json, String key) {
        String value = getAsString(json, key);
        // Both "" and null count as empty, so an absent or null field gives 0; text that is not a
        // number makes parseInt throw NumberFormatException.
        return (!TextUtils.isEmpty(value)) ? Integer.parseInt(value) : 0;
    }

    public static Float getAsFloat(JsonObject json, String key) {
        String value = getAsString(json, key);
        return (!TextUtils.isEmpty(value)) ? Float.parseFloat(value) : 0f;
    }

    public static Long getAsLong(JsonObject json, String key) {
        String value = getAsString(json, key);
        return (!TextUtils.isEmpty(value)) ? Long.parseLong(value) : 0;
    }

    public static Boolean getAsBoolean(JsonObject json, String key, Boolean defaultValue) {
        String value = getAsString(json, key);
        return (!TextUtils.isEmpty(value)) ? Boolean.valueOf(Boolean.parseBoolean(value)) : defaultValue;
    }
}
