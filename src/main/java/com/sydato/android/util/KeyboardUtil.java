/*
 * Hides or shows the soft keyboard for an EditText and sets the cursor visibility to match. Does
 * nothing when either argument is null.
 */
package com.sydato.android.util;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

public class KeyboardUtil {

    public static void hideKeyboard(Context context, EditText editText) {
        if (context != null & editText != null) {
            InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
            // The cursor is hidden together with the keyboard so the field no longer looks ready
            // for input.
            editText.setCursorVisible(false);
        }
    }

    public static void showKeyboard(Context context, EditText editText) {
        if (context != null & editText != null) {
            InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
            editText.setCursorVisible(true);
        }
    }

}
