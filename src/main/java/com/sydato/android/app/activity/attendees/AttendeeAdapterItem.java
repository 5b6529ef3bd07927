package com.sydato.android.app.activity.attendees;

import com.sydato.android.model.PublicUser;

/**
 * One row of a user list: the row's object (a PublicUser, or null for banners and empty rows) and
 * its view type. Rows sort by view type, then by last and first name; two rows are equal when
 * they hold the same object.
 */
public class AttendeeAdapterItem implements Comparable<AttendeeAdapterItem> {

    private final Object mObject;
    private final int mViewType;

    public AttendeeAdapterItem(Object object, int viewType) {
        mObject = object;
        mViewType = viewType;
    }

    public Object getObject() {
        return mObject;
    }

    public int getViewType() {
        return mViewType;
    }

    @Override
    public int compareTo(AttendeeAdapterItem other) {
        if (mViewType != other.mViewType) {
            return mViewType < other.mViewType ? -1 : 1;
        }
        int result = compareNames(lastName(this), lastName(other));
        return result != 0 ? result : compareNames(firstName(this), firstName(other));
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof AttendeeAdapterItem && mObject != null && mObject.equals(((AttendeeAdapterItem) o).mObject);
    }

    @Override
    public int hashCode() {
        return mObject == null ? 0 : mObject.hashCode();
    }

    private static int compareNames(String a, String b) {
        return (a == null ? "" : a).compareToIgnoreCase(b == null ? "" : b);
    }

    private static String lastName(AttendeeAdapterItem item) {
        return item.mObject instanceof PublicUser ? ((PublicUser) item.mObject).getLastName() : null;
    }

    private static String firstName(AttendeeAdapterItem item) {
        return item.mObject instanceof PublicUser ? ((PublicUser) item.mObject).getFirstName() : null;
    }
}
