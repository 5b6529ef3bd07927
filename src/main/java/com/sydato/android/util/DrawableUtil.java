/*
 * Returns a copy of a drawable resource tinted with a colour resource.
 */
package com.sydato.android.util;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v4.graphics.drawable.DrawableCompat;

public class DrawableUtil {

    /** The drawable drawableRes tinted with the colour colorRes (a mutated copy). */
    public static Drawable tint(Context context, int drawableRes, int colorRes) {
        // mutate gives this drawable its own state, so the tint does not spread to other uses of
        // the same resource; wrap lets DrawableCompat apply the tint.
        Drawable drawable = DrawableCompat.wrap(ContextCompat.getDrawable(context, drawableRes).mutate());
        DrawableCompat.setTint(drawable, ContextCompat.getColor(context, colorRes));
        return drawable;
    }
}
