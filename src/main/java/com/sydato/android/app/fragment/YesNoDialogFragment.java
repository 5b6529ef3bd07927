/*
 * Base dialog for yes/no questions. Subclasses supply the text by overriding getTitle and
 * getMessage, whose base versions return null, and the two buttons are forwarded to an optional
 * listener. Both getters are called each time onCreateDialog builds the dialog, including when it
 * is recreated.
 */
package com.sydato.android.app.fragment;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;

/** A dialog with a title, a message and a yes and a no button, which it reports to its listener. */
public class YesNoDialogFragment extends DialogFragment {

    public interface YesNoListener {
        void onPositive();

        void onNegative();
    }

    /**
     * May stay null; a button tap then just closes the dialog without a callback.
     */
    private YesNoListener mListener;

    public void setListener(YesNoListener listener) {
        mListener = listener;
    }

    protected String getTitle() {
        return null;
    }

    protected String getMessage() {
        return null;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(getActivity())
                .setTitle(getTitle())
                .setMessage(getMessage())
                .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (mListener != null) {
                            mListener.onPositive();
                        }
                    }
                })
                .setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (mListener != null) {
                            mListener.onNegative();
                        }
                    }
                })
                .create();
    }

    @Override
    public void onDestroyView() {
        // A retained dialog would otherwise be dismissed on rotation.
        if (getDialog() != null && getRetainInstance()) {
            getDialog().setDismissMessage(null);
        }
        super.onDestroyView();
    }
}
