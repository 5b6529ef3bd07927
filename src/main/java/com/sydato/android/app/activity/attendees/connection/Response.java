package com.sydato.android.app.activity.attendees.connection;

/**
 * Body of the server's answer to a connection change.
 */
public class Response {
}
