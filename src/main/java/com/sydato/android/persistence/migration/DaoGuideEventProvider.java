/*
 * Loads a session by id from the database of the guide that matches the provider's product
 * identifier. It returns null when that guide is not in GuideSet or no row has that id.
 */
package com.sydato.android.persistence.migration;

import android.content.Context;

import com.sydato.android.guide.GuideEvent;
import com.sydato.android.util.Guide;
import com.sydato.android.util.GuideSet;

/**
 * Reads sessions from the guide's database.
 */
public class DaoGuideEventProvider implements GuideEventProvider {
    private final Context mContext;

    public DaoGuideEventProvider(Context context) {
        mContext = context;
    }

    @Override
    public GuideEvent getGuideEvent(GuideProvider guideProvider, long eventId) {
        // Looked up by product identifier, not by guide id.
        Guide guide = GuideSet.get().get(guideProvider.getProductIdentifier());
        if (guide == null) {
            return null;
        }
        // load returns null for an id with no row.
        return guide.getDatabase(mContext).getSession().getGuideEventDao().load(eventId);
    }
}
