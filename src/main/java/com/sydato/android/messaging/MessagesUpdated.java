package com.sydato.android.messaging;

import de.greenrobot.event.EventBus;

/**
 * Posted when new inbox messages were stored.
 */
public class MessagesUpdated {
    public void post() {
        EventBus.getDefault().post(this);
    }
}
