/*
 * Tints images for Picasso by redrawing each bitmap through a Porter-Duff color filter of one
 * color and mode, MULTIPLY by default.
 */
package com.sydato.android.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;

import com.squareup.picasso.Transformation;

public class ColorTransformation implements  Transformation {

    private int mColor;
    private PorterDuff.Mode mMode;

    public ColorTransformation(int color) {
        this.mColor = color;
        this.mMode = PorterDuff.Mode.MULTIPLY;
    }

    public ColorTransformation(int color, PorterDuff.Mode mode) {
        this.mColor = color;
        this.mMode = mode;
    }

    @Override
    public Bitmap transform(Bitmap source) {
        // Draws the source onto a new same-size ARGB_8888 bitmap, then recycles the source as
        // Picasso requires when a different bitmap is returned.
        Bitmap resultBitmap = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);

        Paint p = new Paint();
        ColorFilter filter = new PorterDuffColorFilter(this.mColor, this.mMode);

        p.setColorFilter(filter);
        Canvas canvas = new Canvas(resultBitmap);
        canvas.drawBitmap(source, 0, 0, p);
        source.recycle();
        return resultBitmap;
    }

    @Override
    public String key() {
        // Picasso's cache keys on this, so color and mode keep differently tinted copies apart.
        return "ColorTransformation(" + mColor + "," + mMode + ")";
    }
}
