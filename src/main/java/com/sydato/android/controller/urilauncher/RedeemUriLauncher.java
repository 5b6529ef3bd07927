/*
 * Turns a redeem uri into an intent for the download details screen. Validation first runs the
 * parent checks and then requires the host "redeem" and a "code" query parameter. Parsing pulls
 * that parameter out, and getBaseIntent hands it to DownloadDetailsActivity in "code" mode.
 */
package com.sydato.android.controller.urilauncher;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.sydato.android.app.activity.discovery.download.DownloadDetailsActivity;

/**
 * A {@link InternalUriLauncher} for redeem code uris.
 */
public class RedeemUriLauncher extends InternalUriLauncher<String> {

    public RedeemUriLauncher(String uriString) {
        super(uriString);
    }

    @Override
    public void validateInternal(String uriString, Context context) {
        super.validateInternal(uriString, context);
        Uri uri = Uri.parse(uriString);
        assertValidHost("redeem", uri.getHost());
        assertHasCode(uri);
    }

    @Override
    protected Intent getBaseIntent(String code, Context context) {
        return DownloadDetailsActivity.makeIntent(code, context, "code");
    }

    @Override
    protected String parseLaunchObject(String uriString, Context context) {
        Uri uri = Uri.parse(uriString);
        return uri.getQueryParameter("code");
    }

    public static void assertHasCode(Uri uri) {
        String key = uri.getQueryParameter("code");
        // Only a missing parameter fails; an empty value such as ?code= comes back as an empty
        // string and passes.
        if (key == null) {
            throw new UriLauncher.ValidationException("No code parameter provided.");
        }
    }
}
