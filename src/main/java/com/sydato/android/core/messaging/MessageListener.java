package com.sydato.android.core.messaging;

/** Told when new messages have arrived. */
public interface MessageListener {

    void onMessage();
}
