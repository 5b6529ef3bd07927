/*
 * Blurs a bitmap for Picasso. It shrinks the image to an eighth of each side, averages every pixel
 * with its 5x5 neighbourhood channel by channel, and builds a new ARGB_8888 bitmap from the
 * averages. The result keeps the reduced size.
 */
package com.sydato.android.util;

import android.content.Context;
import android.graphics.Bitmap;

import com.squareup.picasso.Transformation;

/** A Picasso transformation that blurs the image (a box blur on a scaled-down copy). */
public class BlurTransformation implements Transformation {

    private static final int SCALE = 8;
    private static final int RADIUS = 2;

    public BlurTransformation(Context context) {
    }

    @Override
    public Bitmap transform(Bitmap source) {
        // Each side is at least 1 px, so a source narrower than 8 px still yields one pixel; e.g.
        // 100x50 becomes 12x6.
        int w = Math.max(1, source.getWidth() / SCALE);
        int h = Math.max(1, source.getHeight() / SCALE);
        Bitmap small = Bitmap.createScaledBitmap(source, w, h, true);
        int[] in = new int[w * h];
        int[] out = new int[w * h];
        small.getPixels(in, 0, w, 0, 0, w, h);
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                int a = 0, r = 0, g = 0, b = 0, n = 0;
                for (int dy = -RADIUS; dy <= RADIUS; dy++) {
                    for (int dx = -RADIUS; dx <= RADIUS; dx++) {
                        // Neighbour coordinates are clamped to the edges, so border pixels are
                        // repeated rather than read out of range; as a result n always reaches 25.
                        int xx = Math.min(w - 1, Math.max(0, x + dx));
                        int yy = Math.min(h - 1, Math.max(0, y + dy));
                        int c = in[yy * w + xx];
                        // Alpha is shifted unsigned so it stays within 0..255 instead of turning
                        // negative for opaque colours.
                        a += c >>> 24; r += (c >> 16) & 0xff; g += (c >> 8) & 0xff; b += c & 0xff; n++;
                    }
                }
                out[y * w + x] = ((a / n) << 24) | ((r / n) << 16) | ((g / n) << 8) | (b / n);
            }
        }
        Bitmap result = Bitmap.createBitmap(out, w, h, Bitmap.Config.ARGB_8888);
        // createScaledBitmap can return the source itself, so the scaled copy is recycled
        // separately only when it is a different object.
        if (small != source) {
            small.recycle();
        }
        // Picasso expects a transformation that returns a new bitmap to recycle the source.
        source.recycle();
        return result;
    }

    @Override
    public String key() {
        // Picasso caches results by this key, so it includes the scale and radius that shape the
        // output.
        return "BlurTransformation(" + SCALE + "," + RADIUS + ")";
    }
}
