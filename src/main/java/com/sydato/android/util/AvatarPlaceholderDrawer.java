/*
 * Builds placeholder avatars. getBackgroundColor maps a name to one of eight fixed colours.
 * createAvatar returns an anonymous Drawable that fills a circle or a rectangle in that colour and
 * centres the upper-cased first character of the text in white. The colour and the initial are
 * fixed when the drawable is created, while its size follows whatever bounds it is given.
 */
package com.sydato.android.util;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

/** Draws a coloured placeholder with the initial of a name, for users and tracks without an image. */
public class AvatarPlaceholderDrawer {

    private static final int[] COLORS = {
            0xFF1ABC9C, 0xFF3498DB, 0xFF9B59B6, 0xFFE67E22, 0xFFE74C3C, 0xFF2ECC71, 0xFF34495E, 0xFFF1C40F
    };

    /** A colour picked from the name, the same for the same name. */
    public static int getBackgroundColor(String name) {
        // Null or empty names fall back to the first colour.
        if (TextUtils.isEmpty(name)) {
            return COLORS[0];
        }
        // Masking the sign bit keeps the hash non-negative, so the remainder is an index from 0 to
        // 7; Math.abs of Integer.MIN_VALUE would stay negative.
        return COLORS[(name.hashCode() & 0x7fffffff) % COLORS.length];
    }

    public static Drawable createAvatar(Context context, String text, final boolean circle) {
        final int color = getBackgroundColor(text);
        // Empty text gives an empty initial, so only the coloured shape is drawn.
        final String initial = TextUtils.isEmpty(text) ? "" : text.substring(0, 1).toUpperCase();
        return new Drawable() {
            private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

            @Override
            public void draw(Canvas canvas) {
                Rect bounds = getBounds();
                mPaint.setColor(color);
                if (circle) {
                    // The radius is half the shorter side, so the circle fits inside bounds that
                    // are not square.
                    canvas.drawCircle(bounds.exactCenterX(), bounds.exactCenterY(), Math.min(bounds.width(), bounds.height()) / 2f, mPaint);
                } else {
                    canvas.drawRect(bounds, mPaint);
                }
                mPaint.setColor(Color.WHITE);
                mPaint.setTextAlign(Paint.Align.CENTER);
                // The letter's size is half the bounds' height, e.g. 24 px for a 48 px avatar.
                mPaint.setTextSize(bounds.height() / 2f);
                // Text is placed by its baseline; subtracting half of descent plus ascent centres
                // the glyphs vertically on the bounds' centre.
                canvas.drawText(initial, bounds.exactCenterX(), bounds.exactCenterY() - (mPaint.descent() + mPaint.ascent()) / 2, mPaint);
            }

            @Override
            public void setAlpha(int alpha) {
                mPaint.setAlpha(alpha);
            }

            @Override
            public void setColorFilter(ColorFilter colorFilter) {
                mPaint.setColorFilter(colorFilter);
            }

            @Override
            public int getOpacity() {
                return PixelFormat.TRANSLUCENT;
            }
        };
    }
}
