/*
 * Shows one filled circle of 8 dp per colour, in a single row with half a diameter of space
 * between circles. setColors copies the list and asks for both a new measure and a redraw, because
 * the width depends on how many colours there are. onMeasure and onDraw use the same diameter,
 * from getDiameter.
 */
package com.sydato.android.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.sydato.android.util.DimensionUtil;

import java.util.ArrayList;
import java.util.List;

/** A row of small filled circles, one per track colour of a session. */
public class TrackColorCircles extends View {

    private final List<Integer> mColors = new ArrayList<>();
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public TrackColorCircles(Context context) {
        super(context);
    }

    public TrackColorCircles(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Colours as ints (ScheduleRowData.trackColorsList). */
    public void setColors(List<Integer> colors) {
        mColors.clear();
        // A null list is treated as empty, which measures to zero width plus padding.
        if (colors != null) {
            mColors.addAll(colors);
        }
        requestLayout();
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int size = getDiameter();
        // Example at density 2: the diameter is 16 px, so three colours give 3*16 + 2*16/2 = 64
        // px.
        int width = mColors.isEmpty() ? 0 : mColors.size() * size + (mColors.size() - 1) * size / 2;
        setMeasuredDimension(resolveSize(width + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize(size + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int size = getDiameter();
        float radius = size / 2f;
        float x = getPaddingLeft() + radius;
        float y = getPaddingTop() + radius;
        for (int color : mColors) {
            mPaint.setColor(color);
            canvas.drawCircle(x, y, radius, mPaint);
            // Steps one and a half diameters per circle, which matches the half-diameter gaps
            // counted in onMeasure.
            x += size * 1.5f;
        }
    }

    private int getDiameter() {
        return DimensionUtil.dpToPx(getContext(), 8);
    }
}
