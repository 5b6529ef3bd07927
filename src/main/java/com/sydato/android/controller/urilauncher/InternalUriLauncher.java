package com.sydato.android.controller.urilauncher;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * A launcher for the app's own gb:// URIs: validates the URI, parses the object it names and
 * builds the intent that opens it.
 */
public abstract class InternalUriLauncher<T> extends UriLauncher {

    static final String SCHEME = "gb";

    public InternalUriLauncher(String uriString) {
        super(uriString);
    }

    /** Throws ValidationException unless the URI is a gb:// URI; subclasses add their own checks. */
    public void validateInternal(String uriString, Context context) {
        if (!SCHEME.equals(Uri.parse(uriString).getScheme())) {
            throw new ValidationException("Not a " + SCHEME + ":// uri: " + uriString);
        }
    }

    protected abstract Intent getBaseIntent(T launchObject, Context context);

    protected abstract T parseLaunchObject(String uriString, Context context);

    protected static void assertValidHost(String expectedHost, String actualHost) {
        if (!expectedHost.equals(actualHost)) {
            throw new ValidationException("Expected host " + expectedHost + " but was " + actualHost + ".");
        }
    }

    @Override
    protected Intent makeIntent(Context context) {
        validateInternal(mUriString, context);
        return getBaseIntent(parseLaunchObject(mUriString, context), context);
    }
}
