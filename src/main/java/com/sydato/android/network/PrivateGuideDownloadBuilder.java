/*
 * Unlocks a private guide with a redeem code: its details come from the redeem path, and the code
 * is URL-encoded into that path and into the query on every bundle request.
 */
package com.sydato.android.network;

import android.content.Context;
import android.net.Uri;

/** Downloads the private guide a redeem code unlocks. */
public class PrivateGuideDownloadBuilder extends GuideDownloadBuilder {

    private final String mRedeemCode;

    public PrivateGuideDownloadBuilder(String redeemCode, Context context) {
        super(context);
        mRedeemCode = redeemCode;
    }

    @Override
    protected String getDetailsPath() {
        return "service/v2/redeem/" + Uri.encode(mRedeemCode) + "/";
    }

    @Override
    protected String getAccessQuery() {
        return "?code=" + Uri.encode(mRedeemCode);
    }
}
