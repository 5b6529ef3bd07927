package com.sydato.android.app.activity.photos;

/**
 * A guide's photo album. An upload names only the album id, so the guide id and photo count that
 * its caller passes are not kept.
 */
public class Album {

    private final long mAlbumId;

    public Album(long albumId, int guideId, int photoCount) {
        mAlbumId = albumId;
    }

    public long getAlbumId() {
        return mAlbumId;
    }
}
