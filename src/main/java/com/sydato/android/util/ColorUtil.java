package com.sydato.android.util;

import android.graphics.Color;

public class ColorUtil {

    /** True when the colour's perceived brightness is above the middle. */
    public static boolean isBright(int color) {
        int brightness = (Color.red(color) * 299 + Color.green(color) * 587 + Color.blue(color) * 114) / 1000;
        return brightness > 127;
    }

    /** Multiplies the colour's alpha by factor. */
    public static int adjustAlpha(int color, float factor) {
        int alpha = Math.round(Color.alpha(color) * factor);
        return Color.argb(alpha, Color.red(color), Color.green(color), Color.blue(color));
    }

    /** Lowers the HSV value by amount (0..1) of itself. */
    public static int darken(int color, float amount) {
        float[] hsv = new float[3];
        Color.colorToHSV(color, hsv);
        hsv[2] = Math.max(0f, hsv[2] * (1f - amount));
        return Color.HSVToColor(Color.alpha(color), hsv);
    }

    /** Darkens by amount; when lightenIfDark is set, a colour that is already dark is lightened instead. */
    public static int darkenColorByAmount(int color, float amount, boolean lightenIfDark) {
        float[] hsv = new float[3];
        Color.colorToHSV(color, hsv);
        if (lightenIfDark && !isBright(color)) {
            hsv[2] = Math.min(1f, hsv[2] + amount);
        } else {
            hsv[2] = Math.max(0f, hsv[2] - amount);
        }
        return Color.HSVToColor(Color.alpha(color), hsv);
    }
}
