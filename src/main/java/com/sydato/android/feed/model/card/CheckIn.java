package com.sydato.android.feed.model.card;

import android.os.Parcel;

/**
 * Card asking the user to check in to the guide ("check_in"). It has no fields of its own.
 */
public class CheckIn extends FeedCard {

    public CheckIn() {
    }

    public CheckIn(Parcel in) {
        super(in);
    }

    public static final Creator<CheckIn> CREATOR = new Creator<CheckIn>() {
        @Override
        public CheckIn createFromParcel(Parcel in) {
            return new CheckIn(in);
        }

        @Override
        public CheckIn[] newArray(int size) {
            return new CheckIn[size];
        }
    };
}
