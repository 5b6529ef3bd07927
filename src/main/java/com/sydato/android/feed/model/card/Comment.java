/*
 * Represents a comment as a Post extended with a last-updated string, a uuid and an object id.
 * Reading and writing a Parcel first delegate to Post, which in turn handles Posting and FeedCard,
 * and then handle these three fields in the same order on both sides. Equality adds these fields
 * to the Post comparison.
 */
package com.sydato.android.feed.model.card;

import android.os.Parcel;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

public class Comment extends Post {

    /**
     * Stored, returned and compared as the raw string; no getter here parses it into a Date.
     */
    @SerializedName("last_updated")
    private String mLastUpdated;

    @SerializedName("uuid")
    private String mUuid;

    @SerializedName("object_id")
    private int mObjectId;

    public Comment() {

    }

    public Comment(Parcel in) {
        super(in);
        mLastUpdated = in.readString();
        mUuid = in.readString();
        mObjectId = in.readInt();
    }

    public String getLastUpdated() {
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

    public int getObjectId() {
        return mObjectId;
    }

    public void setObjectId(int objectId) {
        mObjectId = objectId;
    }

    public static final Creator<Comment> CREATOR = new Creator<Comment>() {
        @Override
        public Comment createFromParcel(Parcel in) {
            return new Comment(in);
        }

        @Override
        public Comment[] newArray(int size) {
            return new Comment[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(mLastUpdated);
        dest.writeString(mUuid);
        dest.writeInt(mObjectId);
    }

    @Override
    public boolean equals(Object obj) {
        boolean isEqual = false;
        // isAssignableFrom also accepts instances of Comment subclasses; anything else, including
        // null, leaves the result false.
        if ((null != obj) && (Comment.class.isAssignableFrom(obj.getClass()))) {
            Comment commentObj = (Comment) obj;
            // The object id is compared by int value, while the strings go through
            // TextUtils.equals, which treats two nulls as equal.
            if (super.equals(obj)
                    && TextUtils.equals(getLastUpdated(), commentObj.getLastUpdated())
                    && TextUtils.equals(getUuid(), commentObj.getUuid())
                    && (getObjectId() == commentObj.getObjectId())) {
                isEqual = true;
            }
        }
        return isEqual;
    }
}
