/*
 * Represents a feed author read from JSON and passed as a Parcelable, and implements PublicUser so
 * it can be used through that interface. getCompany, getPosition, getGender, getStatus and
 * getLastStatus return null, and setLastStatus stores nothing, so company and position are found
 * only in the nested AppProfile. getAvatarUrl turns a missing avatar into "", and getCoverUrl,
 * equals and hashCode all go through it. The parcel order is id, legacy id, first name, last name,
 * avatar and then profile.
 */
package com.sydato.android.feed.model;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.sydato.android.model.PublicUser;
import com.sydato.android.util.LocaleUtil;

import java.util.Arrays;

public class Author implements Parcelable, PublicUser {

    @SerializedName("id")
    private String mId;

    /**
     * A second identifier read from the "guideuser_userId" key; it is kept beside mId and both are
     * compared in equals.
     */
    @SerializedName("guideuser_userId")
    private String mIdLegacy;

    @SerializedName("first_name")
    private String mFirstName;

    @SerializedName("last_name")
    private String mLastName;

    @SerializedName("avatar")
    private String mAvatarUrl;

    @SerializedName("app_profile")
    private AppProfile mAppProfile;

    public Author() {}

    public Author(String id, String idLegacy, String firstName, String lastName, String avatar, AppProfile profile) {
        mId = id;
        mIdLegacy = idLegacy;
        mFirstName = firstName;
        mLastName = lastName;
        mAvatarUrl = avatar;
        mAppProfile = profile;
    }

    @Override
    public String getId() {
        return mId;
    }

    public void setId(String id) {
        mId = id;
    }

    public String getIdLegacy() {
        return mIdLegacy;
    }

    public void setIdLegacy(String idLegacy) {
        mIdLegacy = idLegacy;
    }

    public String getFirstName() {
        return mFirstName;
    }

    public void setFirstName(String firstName) {
        mFirstName = firstName;
    }

    public String getLastName() {
        return mLastName;
    }

    public void setLastName(String lastName) {
        mLastName = lastName;
    }

    public String getAvatarUrl() {
        // Null and empty both give "", so callers never get null; for example, an unset avatar
        // returns "".
        if (TextUtils.isEmpty(mAvatarUrl)) {
            return "";
        }
        return mAvatarUrl;
    }

    @Override
    public String getCoverUrl() {
        // The cover image is the avatar; no separate cover field exists.
        return getAvatarUrl();
    }

    @Override
    public String getCompany() {
        // Returns null even when mAppProfile has a company; use getAppProfile().getCompany() for
        // that value.
        return null;
    }

    @Override
    public String getPosition() {
        return null;
    }

    @Override
    public String getLastStatus() {
        return null;
    }

    @Override
    public void setLastStatus(String lastStatus) {
    }

    public void setAvatarUrl(String avatarUrl) {
        mAvatarUrl = avatarUrl;
    }

    public AppProfile getAppProfile() {
        return mAppProfile;
    }

    public void setAppProfile(AppProfile appProfile) {
        mAppProfile = appProfile;
    }

    @Override
    public String getName(Context context) {
        // Builds the name from the first and last names through LocaleUtil, using the given
        // context.
        return LocaleUtil.getName(context, mFirstName, mLastName);
    }

    @Override
    public String getGender() {
        return null;
    }

    @Override
    public String getStatus() {
        return null;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mId);
        dest.writeString(mIdLegacy);
        dest.writeString(mFirstName);
        dest.writeString(mLastName);
        // Writes the raw field, so a null avatar stays null after a parcel round trip;
        // getAvatarUrl hides the difference.
        dest.writeString(mAvatarUrl);
        // Written as a nested Parcelable and read back with AppProfile's class loader in the
        // parcel constructor.
        dest.writeParcelable(mAppProfile, flags);
    }

    public static final Parcelable.Creator<Author> CREATOR = new Parcelable.Creator<Author>() {
        public Author createFromParcel(Parcel in) {
            return new Author(in);
        }

        public Author[] newArray(int size) {
            return new Author[size];
        }
    };

    /**
     * Must read fields in exactly the order writeToParcel writes them.
     */
    public Author(Parcel in) {
        mId = in.readString();
        mIdLegacy = in.readString();
        mFirstName = in.readString();
        mLastName = in.readString();
        mAvatarUrl = in.readString();
        mAppProfile = in.readParcelable(AppProfile.class.getClassLoader());
    }

    @Override
    public boolean equals(Object obj) {
        boolean equal = false;
        // isAssignableFrom also lets a subclass instance compare equal to a plain Author.
        if (obj != null && Author.class.isAssignableFrom(obj.getClass())) {
            Author author = (Author) obj;
            // Avatars are compared through getAvatarUrl, so null and "" count as the same.
            // Profiles are compared with AppProfile.equals. A field missing on both sides matches.
            if (  TextUtils.equals(this.getId(), author.getId())
                    && TextUtils.equals(this.getIdLegacy(), author.getIdLegacy())
                    && TextUtils.equals(this.getFirstName(), author.getFirstName())
                    && TextUtils.equals(this.getLastName(), author.getLastName())
                    && this.getAvatarUrl().equals(author.getAvatarUrl())
                    && (this.getAppProfile() == null ? author.getAppProfile() == null
                        : this.getAppProfile().equals(author.getAppProfile()))) {
                equal = true;
            }
        }
        return equal;
    }

    @Override
    public int hashCode() {
        // Uses getAvatarUrl, not mAvatarUrl, so a null avatar and an empty one hash alike, just as
        // they compare equal; two authors that differ only by null versus "" get the same hash.
        return Arrays.hashCode(new Object[] {mId, mIdLegacy, mFirstName, mLastName, getAvatarUrl(), mAppProfile});
    }
}
