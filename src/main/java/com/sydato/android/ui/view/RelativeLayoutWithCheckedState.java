/*
 * Adds a checked flag to a RelativeLayout and exposes it through the drawable state, so state-list
 * drawables respond to it. setStateChecked stores the flag and asks for a state refresh, which
 * makes the framework call onCreateDrawableState again.
 */
package com.sydato.android.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/** A RelativeLayout with a checked state, so a state-list background can show "checked" (android:state_checked). */
public class RelativeLayoutWithCheckedState extends RelativeLayout {

    private static final int[] CHECKED_STATE_SET = {android.R.attr.state_checked};

    private boolean mChecked;

    public RelativeLayoutWithCheckedState(Context context) {
        super(context);
    }

    public RelativeLayoutWithCheckedState(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setStateChecked(boolean checked) {
        // Only a real change triggers a refresh, so repeated calls with the same value do no work.
        if (mChecked != checked) {
            mChecked = checked;
            refreshDrawableState();
        }
    }

    @Override
    protected int[] onCreateDrawableState(int extraSpace) {
        // One extra slot is reserved so that merging the checked state fits in the array the
        // parent builds.
        final int[] drawableState = super.onCreateDrawableState(extraSpace + 1);
        if (mChecked) {
            mergeDrawableStates(drawableState, CHECKED_STATE_SET);
        }
        return drawableState;
    }
}
