/*
 * Shows short toasts anchored at the bottom centre of the screen, from either a text or a string
 * resource that is resolved through the given context.
 */
package com.sydato.android.util;

import android.content.Context;
import android.view.Gravity;
import android.widget.Toast;

public class ToastUtil {

    public static void showToastBottom(Context context, String message) {
        Toast toast = Toast.makeText(context, message, Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        toast.show();
    }

    public static void showToastBottom(Context context, int resId) {
        showToastBottom(context, context.getString(resId));
    }
}
