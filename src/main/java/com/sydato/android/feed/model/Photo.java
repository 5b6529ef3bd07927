/*
 * Mirrors one photo record from JSON through Gson: ids, URL, nested Image and Caption, timestamps,
 * size, like count, uploader details and album number. Timestamps are kept as raw strings.
 * getCreatedAt and getLastUpdated parse them through DateUtil.parseIsoTimestamp, while the String
 * getters return the text unchanged. Numeric fields stay 0 when their key is absent.
 */
package com.sydato.android.feed.model;

import com.google.gson.annotations.SerializedName;
import com.sydato.android.util.DateUtil;

import java.util.Date;

public class Photo {

    @SerializedName("id")
    private int mId;

    @SerializedName("uuid")
    private String mUuid;

    @SerializedName("url")
    private String mUrl;

    @SerializedName("image")
    private Image mImage;

    @SerializedName("caption")
    private Caption mCaption;

    /**
     * Kept as text so it can be returned or replaced unchanged; it is parsed only when a Date is
     * requested.
     */
    @SerializedName("created_at")
    private String mCreatedAt;

    @SerializedName("last_updated")
    private String mLastUpdated;

    @SerializedName("height")
    private int mHeight;

    @SerializedName("width")
    private int mWidth;

    @SerializedName("like_count")
    private int mLikeCount;

    @SerializedName("username")
    private String mUsername;

    @SerializedName("user_avatar")
    private String mUserAvatarUrl;

    @SerializedName("user_gender")
    private String mUserGender;

    /**
     * Protected, unlike the other fields, so subclasses and classes in this package can read it
     * directly; getAlbumId returns the same value.
     */
    @SerializedName("album")
    protected int mAlbumId;

    public int getId() {
        return mId;
    }

    public void setId(int id) {
        mId = id;
    }

    public String getUrl() {
        return mUrl;
    }

    public void setUrl(String url) {
        mUrl = url;
    }

    public Image getImage() {
        return mImage;
    }

    /**
     * Parsed from the stored string on every call, so a value set through setCreatedAt is seen at
     * once.
     */
    public Date getCreatedAt() {
        return DateUtil.parseIsoTimestamp(mCreatedAt);
    }

    public String getCreatedAtString() {
        return mCreatedAt;
    }

    public void setCreatedAt(String createdAt) {
        mCreatedAt = createdAt;
    }

    /**
     * Parsed on every call in the same way as getCreatedAt, from the string held in mLastUpdated.
     */
    public Date getLastUpdated() {
        return DateUtil.parseIsoTimestamp(mLastUpdated);
    }

    public String getLastUpdatedString() {
        return mLastUpdated;
    }

    public void setLastUpdated(String lastUpdated) {
        mLastUpdated = lastUpdated;
    }

    public String getUuid() {
        return mUuid;
    }

    public void setUuid(String uuid) {
        mUuid = uuid;
    }

    public Caption getCaption() {
        return mCaption;
    }

    public void setCaption(Caption caption) {
        mCaption = caption;
    }

    public int getHeight() {
        return mHeight;
    }

    public void setHeight(int height) {
        mHeight = height;
    }

    public int getWidth() {
        return mWidth;
    }

    public void setWidth(int width) {
        mWidth = width;
    }

    public int getLikeCount() {
        return mLikeCount;
    }

    public void setLikeCount(int likeCount) {
        mLikeCount = likeCount;
    }

    public String getUsername() {
        return mUsername;
    }

    public void setUsername(String username) {
        mUsername = username;
    }

    public String getUserAvatarUrl() {
        return mUserAvatarUrl;
    }

    public void setUserAvatarUrl(String userAvatarUrl) {
        mUserAvatarUrl = userAvatarUrl;
    }

    public String getUserGender() {
        return mUserGender;
    }

    public void setUserGender(String userGender) {
        mUserGender = userGender;
    }

    public int getAlbumId() {
        return mAlbumId;
    }

    public void setAlbumId(int albumId) {
        mAlbumId = albumId;
    }
}
