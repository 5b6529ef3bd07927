/*
 * A card that refers to sessions by their integer ids. The ids are parceled after the FeedCard
 * fields with writeList and read back with readList into a new list. Equality adds a comparison of
 * the id lists to the FeedCard one.
 */
package com.sydato.android.feed.model.card;

import android.os.Parcel;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class SessionCard extends FeedCard {

    @SerializedName("sessions")
    List<Integer> mSessionIds;

    public SessionCard() {

    }

    public SessionCard(Parcel in) {
        super(in);
        mSessionIds = new ArrayList<>();
        // A null class loader is passed; the list holds Integer values, which Parcel writes and
        // reads as plain values without needing a loader.
        in.readList(mSessionIds, null);
    }

    public List<Integer> getSessionIds() {
        return mSessionIds;
    }

    public void setSessionIds(List<Integer> sessionIds) {
        mSessionIds = sessionIds;
    }

    public static final Creator<SessionCard> CREATOR = new Creator<SessionCard>() {
        @Override
        public SessionCard createFromParcel(Parcel in) {
            return new SessionCard(in);
        }

        @Override
        public SessionCard[] newArray(int size) {
            return new SessionCard[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // As in Posting, a null list is swapped for an empty one before writing, and the object
        // keeps that empty list afterwards.
        if (mSessionIds == null)
            mSessionIds = new ArrayList<>();
        dest.writeList(mSessionIds);
    }

    @Override
    public boolean equals(Object obj) {
        boolean isEqual = false;
        if ((null != obj) && (SessionCard.class.isAssignableFrom(obj.getClass()))) {
            SessionCard sessionCardObj = (SessionCard) obj;
            // The ids match when both lists are null, when both are empty, or when both are
            // non-empty with the same size and List.equals agrees element by element in order; a
            // null list never matches an empty one.
            if (super.equals(obj)
                    && ((getSessionIds() == null && sessionCardObj.getSessionIds() == null)
                    || ((null != getSessionIds()) && (null != sessionCardObj.getSessionIds())
                    && getSessionIds().isEmpty() && sessionCardObj.getSessionIds().isEmpty())
                    || ((null != getSessionIds()) && (null != sessionCardObj.getSessionIds())
                    && !getSessionIds().isEmpty() && !sessionCardObj.getSessionIds().isEmpty())
                    && getSessionIds().size() == sessionCardObj.getSessionIds().size()
                    && getSessionIds().equals(sessionCardObj.getSessionIds()))) {
                isEqual = true;
            }
        }
        return isEqual;
    }
}
