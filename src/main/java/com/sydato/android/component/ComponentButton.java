/*
 * A subclass of AppCompatButton whose three constructors pass their arguments straight to the
 * superclass and add no behaviour of their own.
 */
package com.sydato.android.component;

import android.content.Context;
import android.support.v7.widget.AppCompatButton;
import android.util.AttributeSet;

/** The app's plain button (a card's action button). */
public class ComponentButton extends AppCompatButton {

    public ComponentButton(Context context) {
        super(context);
    }

    public ComponentButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ComponentButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
