/*
 * Models a user post: an author, text and creation timestamp layered on Posting, which is itself a
 * FeedCard. The parcel holds Posting's fields, then author, text and timestamp, and the Parcel
 * constructor reads them back in that sequence; Comment extends this class and appends its own
 * fields after these. The timestamp is kept as its raw string: getCreatedAt parses it on each
 * call, and getCreatedAtString returns it unparsed.
 */
package com.sydato.android.feed.model.card;

import android.os.Parcel;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.sydato.android.feed.model.Author;
import com.sydato.android.util.DateUtil;

import java.util.Date;

public class Post extends Posting {

    @SerializedName("author")
    protected Author mAuthor;

    @SerializedName("text")
    protected String mText;

    @SerializedName("created_at")
    protected String mCreatedAt;

    public Post() {
        // default constructor (no args)
    }

    public Post(Parcel in) {
        super(in);
        // Passing Author's class loader lets the nested parcelable be created; a null author
        // written with writeParcelable reads back as null.
        mAuthor = in.readParcelable(Author.class.getClassLoader());
        mText = in.readString();
        mCreatedAt = in.readString();
    }

    public Author getAuthor() {
        return mAuthor;
    }

    public void setAuthor(Author author) {
        mAuthor = author;
    }

    public String getText() {
        return mText;
    }

    public void setText(String text) {
        mText = text;
    }

    public Date getCreatedAt() {
        return DateUtil.parseIsoTimestamp(mCreatedAt);
    }

    public String getCreatedAtString() {
        return mCreatedAt;
    }

    public void setCreatedAt(String createdAt) {
        mCreatedAt = createdAt;
    }

    public static final Creator<Post> CREATOR = new Creator<Post>() {
        @Override
        public Post createFromParcel(Parcel in) {
            return new Post(in);
        }

        @Override
        public Post[] newArray(int size) {
            return new Post[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest,flags);
        // The caller's flags are forwarded so the author is parceled under the same write mode.
        dest.writeParcelable(mAuthor, flags);
        dest.writeString(mText);
        dest.writeString(mCreatedAt);
    }

    @Override
    public boolean equals(Object obj) {
        boolean isEqual = false;
        // Subclass instances such as Comment pass this check and are compared here on the Post
        // fields and those above them.
        if ((null != obj) && (Post.class.isAssignableFrom(obj.getClass()))) {
            Post postObj = (Post) obj;
            // A field missing on both sides matches. The creation time is compared as its raw
            // string, since a missing or unparseable one parses to the current time.
            if (super.equals(obj)
                    && (getAuthor() == null ? postObj.getAuthor() == null : getAuthor().equals(postObj.getAuthor()))
                    && TextUtils.equals(getText(), postObj.getText())
                    && TextUtils.equals(getCreatedAtString(), postObj.getCreatedAtString())) {
                isEqual = true;
            }
        }
        return isEqual;
    }
}
