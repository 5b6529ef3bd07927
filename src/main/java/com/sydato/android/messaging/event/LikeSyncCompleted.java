package com.sydato.android.messaging.event;

/** Posted when the current user's likes have been synced into the LikeCache. */
public class LikeSyncCompleted extends Event {
}
