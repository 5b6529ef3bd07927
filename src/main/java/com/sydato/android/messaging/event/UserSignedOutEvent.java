package com.sydato.android.messaging.event;

/** Posted when the user signs out. */
public class UserSignedOutEvent extends Event {
}
