/*
 * Adds to FeedCard the fields shared by interactive feed items: an id, a content type, a like
 * count and a list of nested Comment objects. Post extends this class and Comment extends Post, so
 * a comment can hold sub-comments of the same class through this list. Parceling writes the
 * FeedCard fields first, then id, content type, like count and the comment list, and the Parcel
 * constructor reads them back in that order.
 */
package com.sydato.android.feed.model.card;

import android.os.Parcel;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class Posting extends FeedCard {

    @SerializedName("id")
    protected int mId;

    @SerializedName("content_type")
    protected String mContentType;

    @SerializedName("like_count")
    protected int mLikeCount;

    @SerializedName("sub_comments")
    List<Comment> mComments;

    public Posting() {
        // default constructor
    }

    public Posting(Parcel in) {
        super(in);
        mId = in.readInt();
        mContentType = in.readString();
        mLikeCount = in.readInt();
        // readTypedList fills an existing list, so a fresh one is created first; after
        // unparceling, the list is therefore never null.
        mComments = new ArrayList<>();
        in.readTypedList(mComments, Comment.CREATOR);
    }

    public int getId() {
        return mId;
    }

    public void setId(int id) {
        mId = id;
    }

    public String getContentType() {
        return mContentType;
    }

    public void setContentType(String contentType) {
        mContentType = contentType;
    }

    public int getLikeCount() {
        return mLikeCount;
    }

    public void setLikeCount(int likeCount) {
        mLikeCount = likeCount;
    }

    public List<Comment> getComments() {
        return mComments;
    }

    public void setComments(List<Comment> comments) {
        mComments = comments;
    }

    public static final Creator<Posting> CREATOR = new Creator<Posting>() {
        @Override
        public Posting createFromParcel(Parcel in) {
            return new Posting(in);
        }

        @Override
        public Posting[] newArray(int size) {
            return new Posting[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeInt(mId);
        dest.writeString(mContentType);
        dest.writeInt(mLikeCount);
        // A null list is replaced with an empty one before writing, which also leaves this object
        // holding the empty list afterwards.
        if (mComments == null)
            mComments = new ArrayList<>();
        dest.writeTypedList(mComments);
    }

    @Override
    public boolean equals(Object obj) {
        boolean isEqual = false;
        if ((null != obj) && (Posting.class.isAssignableFrom(obj.getClass()))) {
            Posting postingObj = (Posting) obj;
            if (super.equals(obj)
                    && (getId() == postingObj.getId())
                    && ((getContentType() == null && postingObj.getContentType() == null)
                    || (null != getContentType() && null != postingObj.getContentType()
                    && getContentType().equals(postingObj.getContentType())))
                    && (getLikeCount() == postingObj.getLikeCount())
                    && ((getComments() == null && postingObj.getComments() == null)
                    || (null != getComments() && null != postingObj.getComments()
                    && (getComments().size() == postingObj.getComments().size())
                    && getComments().equals(postingObj.getComments())))) {
                isEqual = true;
            }
        }
        return isEqual;
    }
}
