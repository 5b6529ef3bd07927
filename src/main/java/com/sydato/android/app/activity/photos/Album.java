package com.sydato.android.app.activity.photos;

/**
 * A guide's photo album: its id, the guide's id and its photo count (-1 when unknown).
 */
public class Album {

    private final long mAlbumId;
    private final int mGuideId;
    private final int mPhotoCount;

    public Album(long albumId, int guideId, int photoCount) {
        mAlbumId = albumId;
        mGuideId = guideId;
        mPhotoCount = photoCount;
    }

    public long getAlbumId() {
        return mAlbumId;
    }

    public int getGuideId() {
        return mGuideId;
    }

    public int getPhotoCount() {
        return mPhotoCount;
    }
}
