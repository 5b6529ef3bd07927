/*
 * Adapts a Guide to GuideProvider by forwarding each getter to it. exists reports whether a guide
 * was given; every other getter dereferences the guide, so those getters need exists() to be true
 * first.
 */
package com.sydato.android.persistence.migration;

import com.sydato.android.util.Guide;

import org.joda.time.DateTimeZone;

/**
 * A GuideProvider over a Guide, which may be null (then exists() is false).
 */
public class GuideGuideProvider implements GuideProvider {
    private final Guide mGuide;

    public GuideGuideProvider(Guide guide) {
        mGuide = guide;
    }

    @Override
    public boolean exists() {
        return mGuide != null;
    }

    @Override
    public int getGuideId() {
        return mGuide.getGuideId();
    }

    @Override
    public String getProductIdentifier() {
        return mGuide.getProductIdentifier();
    }

    @Override
    public DateTimeZone getDateTimeZone() {
        // Taken from the parsed summary, which falls back to UTC when it names no zone.
        return mGuide.getSummary().dateTimeZone;
    }
}
