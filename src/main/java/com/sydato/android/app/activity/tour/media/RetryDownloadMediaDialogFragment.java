/*
 * Builds a retry prompt for a failed audio download and passes the button choice to a listener the
 * caller sets. The caller creates it with newInstance, sets the listener with
 * setActionClickListener, then calls show with an activity, which adds the dialog under a fixed
 * fragment tag.
 */
package com.sydato.android.app.activity.tour.media;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AlertDialog;

import com.sydato.android.R;

/**
 * Tells that the media download failed and offers to retry it.
 */
public class RetryDownloadMediaDialogFragment extends DialogFragment {

    public interface ActionClickListener {
        void onPositive();

        void onNegative();
    }

    /**
     * Fragment tag under which show adds the dialog to the activity's support fragment manager.
     */
    private static final String TAG = "RetryDownloadMediaDialog";

    private ActionClickListener listener;

    public static RetryDownloadMediaDialogFragment newInstance() {
        return new RetryDownloadMediaDialogFragment();
    }

    public void setActionClickListener(ActionClickListener listener) {
        this.listener = listener;
    }

    public void show(FragmentActivity activity) {
        show(activity.getSupportFragmentManager(), TAG);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The message and button labels come from string resources. RETRY calls onPositive and
        // CANCEL calls onNegative on the listener. The listener is read when a button is tapped,
        // not when the dialog is built.
        return new AlertDialog.Builder(getActivity())
                .setMessage(R.string.DOWNLOAD_AUDIO_FAILED)
                .setPositiveButton(R.string.RETRY, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.onPositive();
                    }
                })
                .setNegativeButton(R.string.CANCEL, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.onNegative();
                    }
                })
                .create();
    }
}
