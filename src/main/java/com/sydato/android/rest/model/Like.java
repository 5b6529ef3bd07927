/*
 * Models one user like as Gson reads and writes it, keeping the content type as its server string
 * and the liked state as an inverted hidden flag. The static map translates between the
 * ContentType enum and those strings in both directions, and equals and hashCode compare likes
 * through the decoded enum rather than the raw string.
 */
package com.sydato.android.rest.model;

import com.google.gson.annotations.SerializedName;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class Like {

    public enum ContentType {
        COMMENT,
        PHOTO,
        ADMIN,
        MESSAGE,
    }

    /**
     * Each mapped enum value has its own distinct string, which is what lets getContentType invert
     * the map.
     */
    public static final Map<ContentType, String> sLikeContentTypeMap;
    static {
        Map<ContentType, String> likeContentTypeMap = new HashMap<>();
        likeContentTypeMap.put(ContentType.COMMENT, "comment.comment");
        likeContentTypeMap.put(ContentType.PHOTO, "photo");
        likeContentTypeMap.put(ContentType.ADMIN, "messaging.message");
        sLikeContentTypeMap = Collections.unmodifiableMap(likeContentTypeMap);
    }

    @SerializedName("id")
    long mId;
    @SerializedName("object_id")
    long mObjectId;
    @SerializedName("content_type_name")
    String mContentType;
    // The time since the epoch in milliseconds when the like was last edited.
    @SerializedName("edited")
    long mEdited;
    @SerializedName("hidden")
    boolean mHidden;

    public Like() {}

    /**
     * Builds a like for sending: edited is stamped with the current time, and hidden is the
     * negation of liked, so liked true gives hidden false. The id is left at 0.
     */
    public Like(long objectId, ContentType contentType, boolean liked) {
        mObjectId = objectId;
        mContentType = sLikeContentTypeMap.get(contentType);
        mEdited = System.currentTimeMillis();
        mHidden = !liked;
    }

    public long getId() {
        return mId;
    }

    public void setId(long id) {
        this.mId = id;
    }

    public long getObjectId() {
        return mObjectId;
    }

    public void setObjectId(long objectId) {
        this.mObjectId = objectId;
    }

    /**
     * Reverse lookup that scans the map for the entry whose string equals the stored one,
     * returning null when the stored string matches none of them.
     */
    public ContentType getContentType() {
        ContentType contentType = null;
        for (ContentType c : sLikeContentTypeMap.keySet()) {
            if (sLikeContentTypeMap.get(c).equals(mContentType)) {
                contentType = c;
                break;
            }
        }
        return contentType;
    }

    public String getContentTypeString() {
        return mContentType;
    }

    public void setContentType(ContentType contentType) {
        this.mContentType = sLikeContentTypeMap.get(contentType);
    }

    public long getEdited() {
        return mEdited;
    }

    public void setEdited(long time) {
        this.mEdited = time;
    }

    public boolean getLiked() {
        return !mHidden;
    }

    public void setLiked(boolean liked) {
        mHidden = !liked;
    }

    @Override
    public boolean equals(Object o) {
        // isAssignableFrom lets a subclass instance compare equal. The edit time is ignored, and
        // content type is compared as the decoded enum, so two unmapped strings both decode to
        // null and count as matching.
        if (o == null || !Like.class.isAssignableFrom(o.getClass())) return false;
        Like other = (Like) o;
        ContentType contentType = getContentType();
        return getId() == other.getId()
                && getObjectId() == other.getObjectId()
                && (contentType == null ? other.getContentType() == null : contentType.equals(other.getContentType()))
                && getLiked() == other.getLiked();
    }

    @Override
    public int hashCode() {
        // Hashes the same four values that equals compares, so equal likes get equal hash codes.
        return Arrays.hashCode(new Object[]{getId(), getObjectId(), getContentType(), getLiked()});
    }
}
