/*
 * Base model for the feed cards: it carries the card type string and a score, and maps the type
 * string to a FeedAdapterItem view type constant that decides how the card is shown. The view type
 * is resolved when setCardType runs. Otherwise it is resolved lazily on the first getCardViewType
 * call, because instances built without the setter keep the sentinel -1 from the no-arg
 * constructor. Each subclass writes its own fields after super.writeToParcel and reads them after
 * super(in), so this class's three values sit at the front of the parcel.
 */
package com.sydato.android.feed.model.card;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.sydato.android.feed.FeedAdapterItem;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class FeedCard implements Parcelable {

    /**
     * Read-only lookup from the JSON card type string to its view type. It is built and wrapped as
     * unmodifiable once in the static block and shared by all instances.
     */
    private static final Map<String, Integer> sFeedViewTypeMap;

    static {
        HashMap<String, Integer> map = new HashMap<>();
        map.put("comment", FeedAdapterItem.COMMENT);
        map.put("admin_post", FeedAdapterItem.ADMIN);
        map.put("join_the_fun", FeedAdapterItem.JOIN_THE_FUN);
        map.put("check_in", FeedAdapterItem.CHECK_IN);
        map.put("latest_check_in", FeedAdapterItem.LATEST_CHECK_IN);
        map.put("most_popular_photo", FeedAdapterItem.PHOTOS_POPULAR);
        map.put("most_recent_photo", FeedAdapterItem.PHOTOS_ADDED);
        map.put("most_popular_session", FeedAdapterItem.MOST_POPULAR_SESSION);
        map.put("upcoming_session", FeedAdapterItem.UPCOMING_SESSION);
        map.put("my_schedule", FeedAdapterItem.MY_SCHEDULE);
        map.put("limited_space_session", FeedAdapterItem.LIMITED_SPACE_SESSION);
        sFeedViewTypeMap = Collections.unmodifiableMap(map);
    }

    @SerializedName("card_type")
    protected String mCardType;

    @SerializedName("score")
    protected double mScore;

    /**
     * Not a JSON field; -1 means the view type has not yet been resolved from mCardType.
     */
    private int mCardViewType;

    public FeedCard() {
        this.mCardViewType = -1;
    }

    public FeedCard(Parcel in) {
        mCardType = in.readString();
        mScore = in.readDouble();
        // The stored view type is restored as it was written; if it was still -1, getCardViewType
        // resolves it after unparceling.
        mCardViewType = in.readInt();
    }

    public String getCardType() {
        return mCardType;
    }

    public void setCardType(String cardType) {
        // A type missing from the map, including null, maps to EMPTY. For example, "comment" gives
        // COMMENT, while an unlisted string gives EMPTY.
        if (sFeedViewTypeMap.containsKey(cardType)) {
            mCardViewType = sFeedViewTypeMap.get(cardType);
        } else {
            // unknown card type
            mCardViewType = FeedAdapterItem.EMPTY;
        }
        mCardType = cardType;
    }

    public double getScore() {
        return mScore;
    }

    public void setScore(double score) {
        mScore = score;
    }

    public int getCardViewType() {
        if (mCardViewType == -1)
            setCardType(mCardType);
        return mCardViewType;
    }

    public static final Creator<FeedCard> CREATOR = new Creator<FeedCard>() {
        @Override
        public FeedCard createFromParcel(Parcel in) {
            return new FeedCard(in);
        }

        @Override
        public FeedCard[] newArray(int size) {
            return new FeedCard[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mCardType);
        dest.writeDouble(mScore);
        dest.writeInt(mCardViewType);
    }

    @Override
    public boolean equals(Object obj) {
        boolean isEqual = false;
        if ((null != obj) && (FeedCard.class.isAssignableFrom(obj.getClass()))) {
            FeedCard feedCardObj = (FeedCard) obj;
            if (((getCardType() == null && feedCardObj.getCardType() == null)
                    || (null != getCardType() && null != feedCardObj.getCardType()
                    && getCardType().equals(feedCardObj.getCardType())))
                    && getScore() == feedCardObj.getScore()) {
                isEqual = true;
            }
        }
        return isEqual;
    }

    /**
     * Built from the fields FeedCard.equals compares, which every subclass's equals also requires.
     */
    @Override
    public int hashCode() {
        // The score is truncated to an int, so scores of 2.3 and 2.9 hash alike; equal scores
        // still give equal hashes.
        return 31 * (mCardType != null ? mCardType.hashCode() : 0) + (int) mScore;
    }
}
