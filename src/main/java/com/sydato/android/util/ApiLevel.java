/*
 * Compares the running Android API level with a given one, either strictly (above) or inclusively
 * (aboveEq).
 */
package com.sydato.android.util;

import android.os.Build;

public class ApiLevel {

    public static boolean above(int apiLevel) {
        return Build.VERSION.SDK_INT > apiLevel;
    }

    public static boolean aboveEq(int apiLevel) {
        return Build.VERSION.SDK_INT >= apiLevel;
    }
}
