package com.sydato.android.app.activity.tour;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * The place of the tour's map in the overview; the overview hides it when Google Play services are
 * unavailable.
 */
public class TourOverviewMapView extends FrameLayout {

    public TourOverviewMapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
