package com.sydato.android.messaging.event;

/** Download progress of a guide: downloaded is the fraction done (0..1). */
public class GuideSaveProgress extends Event {

    public final String productIdentifier;
    public final float downloaded;

    public GuideSaveProgress(String productIdentifier, float downloaded) {
        this.productIdentifier = productIdentifier;
        this.downloaded = downloaded;
    }
}
