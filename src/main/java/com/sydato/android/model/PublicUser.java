package com.sydato.android.model;

import android.content.Context;

/**
 * A user as lists and profiles show it: a feed author, the current user, a connection or an attendee.
 */
public interface PublicUser {
    String getId();

    String getIdLegacy();

    String getFirstName();

    String getLastName();

    String getAvatarUrl();

    String getCoverUrl();

    String getCompany();

    String getPosition();

    String getLastStatus();

    void setLastStatus(String lastStatus);

    String getName(Context context);

    String getGender();

    String getStatus();
}
