/*
 * Handles guide URIs. validateInternal checks the scheme, the host and a numeric last path
 * segment; parseLaunchObject reads the same id again, and getBaseIntent opens ContainerActivity
 * with it set as GuideParams extras.
 */
package com.sydato.android.controller.urilauncher;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.sydato.android.app.activity.guide.container.ContainerActivity;
import com.sydato.android.model.GuideParams;

/** gb://guide/&lt;guideId&gt; opens the guide home of that guide. */
public class GuideUriLauncher extends InternalUriLauncher<Integer> {

    public GuideUriLauncher(String uriString) {
        super(uriString);
    }

    @Override
    public void validateInternal(String uriString, Context context) {
        // The gb scheme check runs first, so a wrong scheme is reported before a wrong host.
        super.validateInternal(uriString, context);
        Uri uri = Uri.parse(uriString);
        assertValidHost("guide", uri.getHost());
        // The id is discarded here; the call runs only so that a missing id fails validation.
        parseId(uri);
    }

    @Override
    protected Intent getBaseIntent(Integer guideId, Context context) {
        Intent intent = new Intent(context, ContainerActivity.class);
        new GuideParams(guideId).setAsExtras(intent);
        return intent;
    }

    @Override
    protected Integer parseLaunchObject(String uriString, Context context) {
        return parseId(Uri.parse(uriString));
    }

    private static int parseId(Uri uri) {
        try {
            return Integer.parseInt(uri.getLastPathSegment());
        } catch (NumberFormatException | NullPointerException e) {
            throw new ValidationException("No guide id in " + uri + ".");
        }
    }
}
