/*
 * Converts density-independent pixels to pixels, rounding to the nearest pixel; 8 dp at density
 * 1.5 gives 12 px.
 */
package com.sydato.android.util;

import android.content.Context;

public class DimensionUtil {

    public static int dpToPx(Context context, int dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }
}
