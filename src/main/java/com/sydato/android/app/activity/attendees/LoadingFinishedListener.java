package com.sydato.android.app.activity.attendees;

import com.sydato.android.model.PublicUser;

import java.util.ArrayList;

/**
 * Told the users a list shows (null for rows that are not users) after each change of the list.
 */
public interface LoadingFinishedListener {
    void onFinished(ArrayList<PublicUser> users);
}
