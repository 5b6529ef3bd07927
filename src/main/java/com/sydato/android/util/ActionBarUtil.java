/*
 * Replaces the icon of the action bar's up button with the given drawable resource; does nothing
 * when the activity has no support action bar.
 */
package com.sydato.android.util;

import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;

public class ActionBarUtil {

    public static void setBackButtonIcon(AppCompatActivity activity, int drawableRes) {
        ActionBar actionBar = activity.getSupportActionBar();
        if (actionBar != null) {
            actionBar.setHomeAsUpIndicator(drawableRes);
        }
    }
}
