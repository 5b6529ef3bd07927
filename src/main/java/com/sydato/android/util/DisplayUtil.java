/*
 * Passes dp-to-pixel conversion through to DimensionUtil, so the two give identical results.
 */
package com.sydato.android.util;

import android.content.Context;

public class DisplayUtil {

    public static int dpToPx(Context context, int dp) {
        return DimensionUtil.dpToPx(context, dp);
    }
}
