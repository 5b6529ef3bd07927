package com.sydato.android.model;

import android.content.Intent;
import android.os.Bundle;

import com.sydato.android.util.Guide;
import com.sydato.android.util.GuideSet;

/**
 * The guide a screen is about, passed in an intent's extras.
 */
public class GuideParams {
    private static final String EXTRA_GUIDE_ID = "GuideParams.guideId";

    private final int mGuideId;

    public GuideParams(int guideId) {
        mGuideId = guideId;
    }

    public GuideParams(Bundle extras) {
        mGuideId = extras == null ? -1 : extras.getInt(EXTRA_GUIDE_ID, -1);
    }

    public void setAsExtras(Intent intent) {
        intent.putExtra(EXTRA_GUIDE_ID, mGuideId);
    }

    public int getGuideId() {
        return mGuideId;
    }

    /**
     * The downloaded guide with this id, or null.
     */
    public Guide getGuide() {
        return GuideSet.get().getDownloadedWithId(mGuideId);
    }
}
