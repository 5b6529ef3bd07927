package com.sydato.android.messaging.event;

import de.greenrobot.event.EventBus;

/** Base of the app's EventBus events. */
public class Event {

    public void post() {
        EventBus.getDefault().post(this);
    }
}
