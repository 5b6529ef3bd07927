/*
 * Vertical list that rebuilds one TextView per stop name on each setStops call, numbered from 1
 * through the TOUR_STOP_ROW format.
 */
package com.sydato.android.app.activity.tour;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sydato.android.R;

import java.util.List;

/**
 * The numbered list of a tour's stop names.
 */
public class TourOverviewStopsView extends LinearLayout {

    public TourOverviewStopsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setStops(List<String> names) {
        // Old rows are cleared first, so repeated calls replace the list; an empty list leaves the
        // view empty.
        removeAllViews();
        for (int i = 0; i < names.size(); i++) {
            TextView row = new TextView(getContext());
            // Padding values are raw pixels, not dp.
            row.setPadding(0, 8, 0, 8);
            row.setText(getResources().getString(R.string.TOUR_STOP_ROW, i + 1, names.get(i)));
            addView(row);
        }
    }
}
