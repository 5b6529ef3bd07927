/*
 * A text view used as a list section header that, when built in code without attributes, gives
 * itself padding, bold type, full width and the theme's background colour.
 */
package com.sydato.android.component;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.ViewGroup;

import com.sydato.android.util.DimensionUtil;

/** A section header row of a list (e.g. a sticky alphabet letter): bold text on the window background. */
public class ComponentRowHeader extends AppCompatTextView {

    public ComponentRowHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Only views built in code get these defaults; a view inflated from XML has attrs and
        // keeps what its layout sets.
        if (attrs == null) {
            int padding = DimensionUtil.dpToPx(context, 8);
            setPadding(2 * padding, padding, 2 * padding, padding);
            setTypeface(getTypeface(), Typeface.BOLD);
            setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            TypedValue background = new TypedValue();
            // The colour is applied only if the attribute resolves, following references, to a
            // colour value rather than a drawable.
            if (context.getTheme().resolveAttribute(android.R.attr.colorBackground, background, true)
                    && background.type >= TypedValue.TYPE_FIRST_COLOR_INT
                    && background.type <= TypedValue.TYPE_LAST_COLOR_INT) {
                setBackgroundColor(background.data);
            }
        }
    }
}
