/*
 * Sets a menu item's icon from a drawable resource, resolved through ContextCompat for the given
 * context.
 */
package com.sydato.android.util;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.MenuItem;

public class MenuUtil {

    public static void setIcon(Context context, MenuItem item, int iconRes) {
        item.setIcon(ContextCompat.getDrawable(context, iconRes));
    }
}
