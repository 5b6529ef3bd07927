/*
 * Holds URLs for one image in five variants: thumbnail, small, medium, large and original. Gson
 * fills each one from the key named on its field, and a variant missing from the JSON stays null.
 * Each URL has a plain getter and setter with no checks or conversion.
 */
package com.sydato.android.feed.model;

import com.google.gson.annotations.SerializedName;

public class Image {

    @SerializedName("large")
    private String mLargeUrl;

    @SerializedName("medium")
    private String mMediumUrl;

    @SerializedName("original")
    private String mOriginalUrl;

    @SerializedName("small")
    private String mSmallUrl;

    @SerializedName("thumbnail")
    private String mThumbnailUrl;

    public String getSmallUrl() {
        return mSmallUrl;
    }

    public void setSmallUrl(String smallUrl) {
        mSmallUrl = smallUrl;
    }

    public String getLargeUrl() {
        return mLargeUrl;
    }

    public void setLargeUrl(String largeUrl) {
        mLargeUrl = largeUrl;
    }

    public String getMediumUrl() {
        return mMediumUrl;
    }

    public void setMediumUrl(String mediumUrl) {
        mMediumUrl = mediumUrl;
    }

    public String getThumbnailUrl() {
        return mThumbnailUrl;
    }

    public void setThumbnailUrl(String thumbnailUrl) {
        mThumbnailUrl = thumbnailUrl;
    }

    public String getOriginalUrl() {
        return mOriginalUrl;
    }

    public void setOriginalUrl(String originalUrl) {
        mOriginalUrl = originalUrl;
    }
}
