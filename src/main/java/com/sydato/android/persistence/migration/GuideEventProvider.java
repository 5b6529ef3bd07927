package com.sydato.android.persistence.migration;

import com.sydato.android.guide.GuideEvent;

public interface GuideEventProvider {
    /**
     * The session with this id in the guide's database, or null.
     */
    GuideEvent getGuideEvent(GuideProvider guideProvider, long eventId);
}
