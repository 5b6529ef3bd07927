/*
 * Fetches a public guide's details by its id; bundle requests carry no access query, so the id in
 * the path alone selects the bundle.
 */
package com.sydato.android.network;

import android.content.Context;

/** Downloads a public guide by its id. */
public class PublicGuideDownloadBuilder extends GuideDownloadBuilder {

    private final int mGuideId;

    public PublicGuideDownloadBuilder(int guideId, Context context) {
        super(context);
        mGuideId = guideId;
    }

    @Override
    protected String getDetailsPath() {
        return "service/v2/guides/" + mGuideId + "/details/";
    }

    @Override
    protected String getAccessQuery() {
        return "";
    }
}
