package com.sydato.android.appguidedatabase;

import com.google.gson.annotations.SerializedName;
import com.sydato.android.feed.model.Image;

/**
 * One photo of a guide album, as the server's album JSON lists it.
 */
public class GuidePhoto {

    @SerializedName("id")
    private long mId;

    @SerializedName("album")
    private int mAlbumId;

    @SerializedName("image")
    private Image mImage;

    @SerializedName("like_count")
    private int mLikeCount;

    public long getId() {
        return mId;
    }

    public int getAlbumId() {
        return mAlbumId;
    }

    public Image getImage() {
        return mImage;
    }

    public int getLikeCount() {
        return mLikeCount;
    }
}
