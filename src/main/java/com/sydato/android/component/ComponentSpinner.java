/*
 * A spinner whose choices come either from a string-array attribute or from a list of strings. It
 * can also report a re-selection of the item already chosen. The two-argument
 * setOnItemSelectedListener sets a flag. When the flag is set and setSelection asks for the
 * current position, the listener is called directly; every other call goes to the normal spinner.
 */
package com.sydato.android.component;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v7.widget.AppCompatSpinner;
import android.util.AttributeSet;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;

import com.sydato.android.R;

import java.util.List;

public class ComponentSpinner extends AppCompatSpinner {

    private int mChoicesResId;
    private boolean mFireListenerEvenIfUnchanged = false;

    public ComponentSpinner(Context context) {
        super(context);
    }

    public ComponentSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ComponentSpinner);

        try {

            // getResourceId returns 0 when spinnerChoices is missing, so layouts that use this
            // constructor need to set that attribute.
            mChoicesResId = a.getResourceId(R.styleable.ComponentSpinner_spinnerChoices, 0);

            ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(context, mChoicesResId, android.R.layout.simple_spinner_item);
            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            setAdapter(adapter);

        } finally {
            a.recycle();
        }

    }

    public ComponentSpinner(Context context, List<String> choices) {
        super(context);

        // Any failure while building the adapter is printed and swallowed, which leaves the
        // spinner without an adapter.
        try {

            // This constructor uses the dropdown layout for the closed view as well, unlike the
            // attribute constructor.
            ArrayAdapter<String> adapter = new ArrayAdapter<>(context, android.R.layout.simple_spinner_dropdown_item, choices);
            setAdapter(adapter);

        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    /**
     * When fireListenerEvenIfUnchanged is set, setSelection of the position already selected
     * passes it to this listener too; the spinner itself reports only a changed selection.
     */
    public void setOnItemSelectedListener(AdapterView.OnItemSelectedListener listener, boolean fireListenerEvenIfUnchanged) {
        super.setOnItemSelectedListener(listener);
        // The flag stays in effect until this method is called again. The one-argument base setter
        // does not change it.
        mFireListenerEvenIfUnchanged = fireListenerEvenIfUnchanged;
    }

    @Override
    public void setSelection(int position) {
        // Example: with position 2 selected and the flag set, setSelection(2) calls onItemSelected
        // with position 2.
        if (mFireListenerEvenIfUnchanged && getOnItemSelectedListener() != null
                && position == getSelectedItemPosition()) {
            // The selection stays where it is. The listener gets it with its view and id.
            getOnItemSelectedListener().onItemSelected(this, getSelectedView(), position, getSelectedItemId());
        } else {
            super.setSelection(position);
        }
    }
}
