package com.sydato.android.app.activity.attendees.popup;

/**
 * Outcome of a user action sent to the server; called on the main thread.
 */
public interface ActionResponseCallback {
    void onSuccess();

    void onError();
}
