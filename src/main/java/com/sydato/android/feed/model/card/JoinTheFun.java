/*
 * A card type with no fields of its own: it parcels exactly the FeedCard fields, and its CREATOR
 * rebuilds it as a JoinTheFun.
 */
package com.sydato.android.feed.model.card;

import android.os.Parcel;

public class JoinTheFun extends FeedCard {

    public JoinTheFun() {

    }

    public JoinTheFun(Parcel in) {
        super(in);
    }

    public static final Creator<JoinTheFun> CREATOR = new Creator<JoinTheFun>() {
        @Override
        public JoinTheFun createFromParcel(Parcel in) {
            return new JoinTheFun(in);
        }

        @Override
        public JoinTheFun[] newArray(int size) {
            return new JoinTheFun[size];
        }
    };

}
