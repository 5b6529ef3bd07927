package com.sydato.android.messaging;

import com.sydato.android.messaging.event.Event;

/**
 * Posted when new inbox messages were stored.
 */
public class MessagesUpdated extends Event {
}
