package com.sydato.android.feed.model.card;

import android.os.Parcel;

import com.google.gson.annotations.SerializedName;
import com.sydato.android.feed.model.Photo;

import java.util.List;

/**
 * Photo card ("most_recent_photo" or "most_popular_photo") holding the photos from the "photos"
 * JSON key. Only the FeedCard fields travel in a parcel.
 */
public class Photos extends FeedCard {

    @SerializedName("photos")
    List<Photo> mPhotos;

    public Photos() {
    }

    public Photos(Parcel in) {
        super(in);
    }

    public List<Photo> getPhotos() {
        return mPhotos;
    }

    public static final Creator<Photos> CREATOR = new Creator<Photos>() {
        @Override
        public Photos createFromParcel(Parcel in) {
            return new Photos(in);
        }

        @Override
        public Photos[] newArray(int size) {
            return new Photos[size];
        }
    };
}
