/*
 * TextView that takes its text through setDescription and its background from a colour resource
 * resolved against its own context.
 */
package com.sydato.android.app.activity.tour;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * The tour's description text on a background colour.
 */
public class TourDescriptionView extends TextView {

    public TourDescriptionView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * colorRes is a colour resource id, not a packed ARGB value.
     */
    public void setColorForBackground(int colorRes) {
        setBackgroundColor(ContextCompat.getColor(getContext(), colorRes));
    }

    public void setDescription(String description) {
        setText(description);
    }
}
