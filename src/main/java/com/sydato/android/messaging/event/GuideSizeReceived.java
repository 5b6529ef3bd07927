package com.sydato.android.messaging.event;

/** The size in bytes of a guide being downloaded. */
public class GuideSizeReceived extends Event {

    public final String productIdentifier;
    public final long size;

    public GuideSizeReceived(String productIdentifier, long size) {
        this.productIdentifier = productIdentifier;
        this.size = size;
    }
}
