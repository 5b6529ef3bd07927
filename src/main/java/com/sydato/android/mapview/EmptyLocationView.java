/*
 * A TextView that takes a location and ignores it, so it can stand in wherever a LocationView is
 * needed but no map can be shown.
 */
package com.sydato.android.mapview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class EmptyLocationView extends TextView implements LocationView {

    public EmptyLocationView(Context context) {
        super(context);
    }

    public EmptyLocationView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    @Override
    public void setLocation(double lat, double lon) {
        // no-op
    }
}
