package com.sydato.android.app.activity.attendees.connection;

/**
 * The guide at which two users connected, as the connections list gives it.
 */
public class ConnectionGuide {
    public String name;
}
