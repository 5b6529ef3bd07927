/*
 * Holds an administrator feed posting: a title, a message and a scheduled send time on top of the
 * Posting fields. Instances are filled from JSON through the SerializedName keys or rebuilt from a
 * Parcel. The Parcel constructor lets the superclass consume its own fields first, then must read
 * title, message and send time in the same order writeToParcel writes them. Equality extends the
 * Posting comparison with these three fields.
 */
package com.sydato.android.feed.model.card;

import android.os.Parcel;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.sydato.android.util.DateUtil;

import java.util.Date;

public class AdminPost extends Posting {

    @SerializedName("title")
    private String mTitle;

    @SerializedName("message")
    private String mMessage;

    /**
     * Kept as the raw timestamp string and parsed only when getScheduledSendTime is called, so it
     * passes through a parcel unchanged.
     */
    @SerializedName("scheduled_send_time")
    private String mScheduledSendTime;

    public AdminPost() {

    }

    public AdminPost(Parcel in) {
        super(in);
        mTitle = in.readString();
        mMessage = in.readString();
        mScheduledSendTime = in.readString();
    }

    public String getTitle() {
        return mTitle;
    }

    public void setTitle(String title) {
        mTitle = title;
    }

    public String getMessage() {
        return mMessage;
    }

    public void setMessage(String message) {
        mMessage = message;
    }

    public Date getScheduledSendTime() {
        return DateUtil.parseIsoTimestamp(mScheduledSendTime);
    }

    public void setScheduledSendTime(String scheduledSendTime) {
        mScheduledSendTime = scheduledSendTime;
    }

    public static final Creator<AdminPost> CREATOR = new Creator<AdminPost>() {
        @Override
        public AdminPost createFromParcel(Parcel in) {
            return new AdminPost(in);
        }

        @Override
        public AdminPost[] newArray(int size) {
            return new AdminPost[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Superclass fields go first so that the Parcel constructor, which calls super(in) before
        // reading, finds them at the same positions.
        super.writeToParcel(dest, flags);
        dest.writeString(mTitle);
        dest.writeString(mMessage);
        dest.writeString(mScheduledSendTime);
    }

    @Override
    public boolean equals(Object obj) {
        boolean isEqual = false;
        if ((null != obj) && (AdminPost.class.isAssignableFrom(obj.getClass()))) {
            AdminPost adminPostObj = (AdminPost) obj;
            // A field missing on both sides matches. The send time is compared as the raw string,
            // since a missing or unparseable one parses to the current time.
            if (super.equals(obj) && TextUtils.equals(getTitle(), adminPostObj.getTitle())
                    && TextUtils.equals(getMessage(), adminPostObj.getMessage())
                    && TextUtils.equals(mScheduledSendTime, adminPostObj.mScheduledSendTime)) {
                isEqual = true;
            }
        }
        return isEqual;
    }
}
