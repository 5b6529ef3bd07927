package com.sydato.android.util;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.util.Property;
import android.view.View;

public class AnimationUtil {

    /** Moves the view by distance along property while rotating it by tilt degrees, over durationMs. */
    public static void translateWithTilt(View view, Property<View, Float> property, float distance, long durationMs, float tilt) {
        AnimatorSet set = new AnimatorSet();
        set.playTogether(
                ObjectAnimator.ofFloat(view, property, distance),
                ObjectAnimator.ofFloat(view, View.ROTATION, tilt));
        set.setDuration(durationMs);
        set.start();
    }
}
