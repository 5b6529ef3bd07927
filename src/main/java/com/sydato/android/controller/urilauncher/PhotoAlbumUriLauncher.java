package com.sydato.android.controller.urilauncher;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.sydato.android.app.activity.photos.GalleryActivity;
import com.sydato.android.util.GlobalsUtil;

/**
 * gb://photos/&lt;albumId&gt; (or a gb://photos URI with an "album" parameter, as the guide's
 * Photos menu items have) opens that photo album of the current guide.
 */
public class PhotoAlbumUriLauncher extends InternalUriLauncher<Integer> {

    public PhotoAlbumUriLauncher(String uriString) {
        super(uriString);
    }

    @Override
    public void validateInternal(String uriString, Context context) {
        super.validateInternal(uriString, context);
        Uri uri = Uri.parse(uriString);
        assertValidHost("photos", uri.getHost());
        parseAlbumId(uri);
    }

    @Override
    protected Intent getBaseIntent(Integer albumId, Context context) {
        // No photo id opens the album at its first photo.
        return GalleryActivity.getIntent(-1, albumId, (int) GlobalsUtil.GUIDE_ID, context);
    }

    @Override
    protected Integer parseLaunchObject(String uriString, Context context) {
        return parseAlbumId(Uri.parse(uriString));
    }

    private static int parseAlbumId(Uri uri) {
        String id = uri.getLastPathSegment();
        if (id == null || id.isEmpty()) {
            id = uri.getQueryParameter("album");
        }
        try {
            return Integer.parseInt(id);
        } catch (NumberFormatException | NullPointerException e) {
            throw new ValidationException("No album id in " + uri + ".");
        }
    }
}
