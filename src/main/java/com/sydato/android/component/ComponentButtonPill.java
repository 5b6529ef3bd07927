/*
 * Builds a pill-shaped button background from styled attributes: a fill colour, a border colour,
 * and a width and height in pixels that default to 194 by 64 dp. The constructor draws a rounded
 * rectangle with a corner radius of half the height, which turns the short ends into semicircles.
 * It then applies the layout's gravity, centring the text when none is set.
 */
package com.sydato.android.component;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;

import com.sydato.android.R;
import com.rey.material.widget.TextView;

public class ComponentButtonPill extends TextView {

    private static int DEFAULT_WIDTH_DP = 194;
    private static int DEFAULT_HEIGHT_DP = 64;

    int mColor;
    int mBorderColor;
    int mWidth;
    int mHeight;

    public ComponentButtonPill(Context context, AttributeSet attrs) {
        super(context, attrs);

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.ComponentButtonPill);

        try {
            mColor = typedArray.getColor(R.styleable.ComponentButtonPill_pillColor, getContext().getResources().getColor(R.color.button_primary_bgd));
            mBorderColor = typedArray.getColor(R.styleable.ComponentButtonPill_pillBorderColor, getContext().getResources().getColor(R.color.button_primary_border));

            // applyDimension scales dp by the screen density. At density 2.0, 194 dp becomes 388
            // px and 64 dp becomes 128 px. These defaults apply only when pillWidth or pillHeight
            // is absent.
            int defaultWidth = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, DEFAULT_WIDTH_DP, getResources().getDisplayMetrics());
            int defaultHeight = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, DEFAULT_HEIGHT_DP, getResources().getDisplayMetrics());

            mWidth = typedArray.getDimensionPixelSize(R.styleable.ComponentButtonPill_pillWidth, defaultWidth);
            mHeight = typedArray.getDimensionPixelSize(R.styleable.ComponentButtonPill_pillHeight, defaultHeight);
        } finally {
            // Recycling in finally frees the TypedArray even if a lookup throws.
            typedArray.recycle();
        }

        GradientDrawable backgroundDrawable = new GradientDrawable();
        backgroundDrawable.setShape(GradientDrawable.RECTANGLE);

        // Half the height gives fully round ends. A 128 px height yields a 64 px radius, and
        // integer division drops the half pixel of an odd height.
        int radii = mHeight / 2;
        // With COMPLEX_UNIT_PX the value comes back unscaled, so the stroke is 2 raw pixels at any
        // density.
        int borderWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX, 2, getResources().getDisplayMetrics());

        backgroundDrawable.setSize(mWidth, mHeight);
        backgroundDrawable.setCornerRadius(radii);
        backgroundDrawable.setColor(mColor);
        backgroundDrawable.setStroke(borderWidth, mBorderColor);

        setBackgroundDrawable(backgroundDrawable);

        int[] builtInAttrsArray = new int[] { android.R.attr.gravity };
        // A second lookup reads the platform gravity attribute, and index 0 refers to the array's
        // single entry.
        typedArray = context.obtainStyledAttributes(attrs, builtInAttrsArray);
        int gravity = typedArray.getInt(0, Gravity.CENTER);
        typedArray.recycle();
        setGravity(gravity);
    }

    /**
     * Without attributes, the base TextView background and gravity stay, and the colour and size
     * fields stay 0.
     */
    public ComponentButtonPill(Context context) {
        super(context);
    }

}
