/*
 * Records whether one user is attending a guide, with a last-updated timestamp, filled from JSON
 * via the SerializedName keys or rebuilt from a Parcel. The Parcel constructor reads user, guide
 * id, attending flag and timestamp in exactly the order writeToParcel writes them, so changing one
 * side requires the same change on the other. equals and hashCode use the same four fields, so
 * equal objects get equal hash codes.
 */
package com.sydato.android.feed.model.card;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.sydato.android.feed.model.Author;
import com.sydato.android.util.DateUtil;

import java.util.Arrays;
import java.util.Date;

public class Attendance implements Parcelable {

    @SerializedName("guideuser")
    Author mUser;

    @SerializedName("guide")
    protected int mGuideId;

    @SerializedName("attending")
    protected boolean mAttending;

    @SerializedName("last_updated")
    protected String mLastUpdated;

    public Attendance() {

    }

    public Attendance(Parcel in) {
        // The Author class loader is passed so the nested parcelable can be instantiated; a null
        // user written by writeParcelable reads back as null.
        mUser = in.readParcelable(Author.class.getClassLoader());
        mGuideId = in.readInt();
        // The boolean travels as a byte: writeToParcel stores 1 for true and 0 for false, and any
        // nonzero byte reads back as true.
        mAttending = in.readByte() != 0;
        mLastUpdated = in.readString();
    }

    public Author getUser() {
        return mUser;
    }

    public void setUser(Author user) {
        mUser = user;
    }

    public int getGuideId() {
        return mGuideId;
    }

    public void setGuideId(int guideId) {
        mGuideId = guideId;
    }

    public boolean isAttending() {
        return mAttending;
    }

    public void setAttending(boolean attending) {
        mAttending = attending;
    }

    public Date getLastUpdated() {
        return DateUtil.parseIsoTimestamp(mLastUpdated);
    }

    public void setLastUpdated(String lastUpdated) {
        mLastUpdated = lastUpdated;
    }

    public static final Creator<Attendance> CREATOR = new Creator<Attendance>() {
        @Override
        public Attendance createFromParcel(Parcel in) {
            return new Attendance(in);
        }

        @Override
        public Attendance[] newArray(int size) {
            return new Attendance[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(mUser, flags);
        dest.writeInt(mGuideId);
        dest.writeByte((byte) (mAttending ? 1 : 0));
        dest.writeString(mLastUpdated);
    }

    @Override
    public boolean equals(Object obj) {
        boolean isEqual = false;
        if ((null != obj) && (Attendance.class.isAssignableFrom(obj.getClass()))) {
            Attendance attendance = (Attendance) obj;
            // A field missing on both sides matches. The timestamp is compared as its raw string,
            // since a missing or unparseable one parses to the current time.
            if ((getUser() == null ? attendance.getUser() == null : getUser().equals(attendance.getUser()))
                    && (getGuideId() == attendance.getGuideId())
                    && (isAttending() == attendance.isAttending())
                    && TextUtils.equals(mLastUpdated, attendance.mLastUpdated)) {
                isEqual = true;
            }
        }
        return isEqual;
    }

    @Override
    public int hashCode() {
        // Arrays.hashCode boxes the int and the boolean, and a null user or timestamp contributes
        // 0, which matches the null-tolerant comparisons in equals.
        return Arrays.hashCode(new Object[] {mUser, mGuideId, mAttending, mLastUpdated});
    }
}
