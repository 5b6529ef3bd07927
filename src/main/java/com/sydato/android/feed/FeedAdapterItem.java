/*
 * Pairs a feed object with a view type code from 0 (BANNER) to 13 (EMPTY), and makes items
 * comparable by that code so a sort puts lower codes first.
 */
package com.sydato.android.feed;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class FeedAdapterItem<T> implements Comparable<FeedAdapterItem> {

    public final static int BANNER = 0;
    public final static int COMMENT = 1;
    public final static int ADMIN = 2;
    public final static int JOIN_THE_FUN = 3;
    public final static int CHECK_IN = 4;
    public final static int LATEST_CHECK_IN = 5;
    public final static int PHOTOS_ADDED = 6;
    public final static int PHOTOS_POPULAR = 7;
    public final static int PHOTOS_RECENT = 8;
    public final static int UPCOMING_SESSION = 9;
    public final static int MOST_POPULAR_SESSION = 10;
    public final static int MY_SCHEDULE = 11;
    public final static int LIMITED_SPACE_SESSION = 12;
    public final static int EMPTY = 13;

    T mObject;
    int mViewType;

    public FeedAdapterItem(T object, @ViewType int type) {
        mObject = object;
        mViewType = type;
    }

    public T getObject() {
        return mObject;
    }

    @ViewType
    public int getViewType() {
        return mViewType;
    }

    @Override
    public int compareTo(FeedAdapterItem another) {
        if (this == null) {
            return 1;
        }
        if (another == null) {
            return -1;
        }

        // Ascending by code: a COMMENT (1) against an ADMIN (2) gives -1, so the comment sorts
        // first; a null argument sorts after this item.
        return getViewType() - another.getViewType();
    }

    /**
     * Source retention means the marker serves only compile-time checks and leaves nothing at
     * runtime.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface ViewType {
    }
}
