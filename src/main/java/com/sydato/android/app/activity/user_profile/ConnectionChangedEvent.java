package com.sydato.android.app.activity.user_profile;

/**
 * EventBus event: a connection of the current user was added or removed.
 */
public class ConnectionChangedEvent {
}
