/*
 * Exposes a guide's options by reading them directly from its parsed summary, with no state of its
 * own.
 */
package com.sydato.android.persistence;

/**
 * A guide's options, from its summary.
 */
public class GuideOptionPersistence {
    private final GuideSummary mSummary;

    public GuideOptionPersistence(GuideSummary summary) {
        mSummary = summary;
    }

    public boolean feedPostingDisabled() {
        return mSummary.feedPostingDisabled;
    }
}
