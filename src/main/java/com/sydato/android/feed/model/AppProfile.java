/*
 * Holds four optional profile strings (company, position, contact email and website). Gson fills
 * them from the JSON keys named on each field, and the class travels between Android components as
 * a Parcelable. The parcel constructor reads the fields in the same order that writeToParcel
 * writes them, so a change to one must be made to the other. equals and hashCode both cover all
 * four fields.
 */
package com.sydato.android.feed.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.util.Arrays;

public class AppProfile implements Parcelable {

    @SerializedName("company")
    private String mCompany;

    @SerializedName("position")
    private String mPosition;

    @SerializedName("contact_email")
    private String mContactEmail;

    @SerializedName("website")
    private String mWebsite;

    /**
     * Leaves every field null.
     */
    public AppProfile() {}

    public AppProfile(String company, String position, String contactEmail, String website) {
        mCompany = company;
        mPosition = position;
        mContactEmail = contactEmail;
        mWebsite = website;
    }

    /**
     * Reads company, position, contact email and website in this order to mirror writeToParcel; a
     * different order would shift values into the wrong fields.
     */
    public AppProfile(Parcel in) {
        mCompany = in.readString();
        mPosition = in.readString();
        mContactEmail = in.readString();
        mWebsite = in.readString();
    }

    public String getCompany() {
        return mCompany;
    }

    public void setCompany(String company) {
        mCompany = company;
    }

    public String getPosition() {
        return mPosition;
    }

    public void setPosition(String position) {
        mPosition = position;
    }

    public String getContactEmail() {
        return mContactEmail;
    }

    public void setContactEmail(String contactEmail) {
        mContactEmail = contactEmail;
    }

    public String getWebsite() {
        return mWebsite;
    }

    public void setWebsite(String website) {
        mWebsite = website;
    }

    @Override
    public int describeContents() {
        // Returns 0 because the parcel holds only strings and no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mCompany);
        dest.writeString(mPosition);
        dest.writeString(mContactEmail);
        dest.writeString(mWebsite);
    }

    /**
     * Parcelable needs this to rebuild instances; newArray only allocates an array of null slots.
     */
    public static final Parcelable.Creator<AppProfile> CREATOR = new Parcelable.Creator<AppProfile>() {
        public AppProfile createFromParcel(Parcel in) {
            return new AppProfile(in);
        }

        public AppProfile[] newArray(int size) {
            return new AppProfile[size];
        }
    };

    @Override
    public boolean equals(Object obj) {
        boolean equal = false;
        // isAssignableFrom also accepts subclasses, so an instance of a subclass can equal a plain
        // AppProfile.
        if (obj != null && AppProfile.class.isAssignableFrom(obj.getClass())) {
            AppProfile profile = (AppProfile) obj;
            // Equal only when all four fields match; a field missing on both sides matches.
            if (  TextUtils.equals(this.getCompany(), profile.getCompany())
                    && TextUtils.equals(this.getPosition(), profile.getPosition())
                    && TextUtils.equals(this.getContactEmail(), profile.getContactEmail())
                    && TextUtils.equals(this.getWebsite(), profile.getWebsite())) {
                equal = true;
            }
        }
        return equal;
    }

    @Override
    public int hashCode() {
        // Hashes the same four fields that equals compares; Arrays.hashCode counts a null field as
        // 0, which fits TextUtils.equals treating two nulls as equal.
        return Arrays.hashCode(new Object[] {mCompany, mPosition, mContactEmail, mWebsite});
    }
}
