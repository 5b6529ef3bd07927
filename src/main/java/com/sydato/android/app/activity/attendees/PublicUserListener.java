package com.sydato.android.app.activity.attendees;

import com.sydato.android.model.PublicUser;

/**
 * Told when an action changed a user, with the changed copy.
 */
public interface PublicUserListener {
    void onPublicUserUpdated(PublicUser user);
}
