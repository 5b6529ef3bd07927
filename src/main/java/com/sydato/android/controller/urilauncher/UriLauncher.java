/*
 * Picks a launcher subclass from the URI's scheme and host, then asks it for the intent; launch
 * also starts that intent from the given context. A failure at any of these steps surfaces as the
 * unchecked ValidationException.
 */
package com.sydato.android.controller.urilauncher;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.sydato.android.app.activity.WebViewActivity;

/**
 * Opens a URI in the app: gb:// URIs go to their internal launchers by host ("guide", "redeem",
 * "photos"); http and https URLs open in WebViewActivity. Anything else throws ValidationException.
 */
public abstract class UriLauncher {

    /**
     * Unchecked, so it propagates out of getIntent and launch unless the caller catches it.
     */
    public static class ValidationException extends RuntimeException {
        public ValidationException(String message) {
            super(message);
        }
    }

    protected final String mUriString;

    protected UriLauncher(String uriString) {
        mUriString = uriString;
    }

    /** The intent that opens this launcher's URI; throws ValidationException for an invalid one. */
    protected abstract Intent makeIntent(Context context);

    public static Intent getIntent(String uriString, Context context) {
        return forUri(uriString).makeIntent(context);
    }

    public static void launch(String uriString, Context context) {
        Intent intent = getIntent(uriString, context);
        // Starting an activity from a context that is not an Activity, such as the application
        // context, requires FLAG_ACTIVITY_NEW_TASK; an Activity context starts it in its own task.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    private static UriLauncher forUri(String uriString) {
        // A null string is reported as a ValidationException instead of reaching Uri.parse.
        if (uriString == null) {
            throw new ValidationException("No uri provided.");
        }
        Uri uri = Uri.parse(uriString);
        String scheme = uri.getScheme();
        if ("http".equals(scheme) || "https".equals(scheme)) {
            return new WebUriLauncher(uriString);
        }
        // Only gb URIs with host guide, redeem or photos get a launcher; any other host, or a gb
        // URI with no host, reaches the throw below.
        if (InternalUriLauncher.SCHEME.equals(scheme)) {
            String host = uri.getHost();
            if ("guide".equals(host)) {
                return new GuideUriLauncher(uriString);
            } else if ("redeem".equals(host)) {
                return new RedeemUriLauncher(uriString);
            } else if ("photos".equals(host)) {
                return new PhotoAlbumUriLauncher(uriString);
            }
        }
        throw new ValidationException("No launcher for " + uriString);
    }

    private static class WebUriLauncher extends UriLauncher {

        WebUriLauncher(String uriString) {
            super(uriString);
        }

        @Override
        protected Intent makeIntent(Context context) {
            return WebViewActivity.getIntent(context, mUriString);
        }
    }
}
