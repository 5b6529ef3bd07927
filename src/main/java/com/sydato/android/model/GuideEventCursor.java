/*
 * Reads named columns of one fixed row of a shared cursor as text, Integer or Boolean. Each getter
 * moves the cursor to its row first, so several of these objects can share one cursor, but the
 * cursor stays moved after every call.
 */
package com.sydato.android.model;

import android.database.Cursor;

/**
 * One row of a guidebook_event cursor.
 */
public class GuideEventCursor {
    private final Cursor mCursor;
    private final int mPosition;

    public GuideEventCursor(Cursor cursor, int position) {
        mCursor = cursor;
        mPosition = position;
    }

    private String getString(String column) {
        mCursor.moveToPosition(mPosition);
        int index = mCursor.getColumnIndex(column);
        // A missing column (index -1) and a NULL value both give null.
        return index < 0 || mCursor.isNull(index) ? null : mCursor.getString(index);
    }

    private Integer getInt(String column) {
        String value = getString(column);
        // Values are parsed from text, so "12" gives 12; non-integer text makes valueOf throw
        // NumberFormatException.
        return value == null ? null : Integer.valueOf(value);
    }

    private Boolean getBoolean(String column) {
        Integer value = getInt(column);
        // Any nonzero number is true: "1" gives true, "0" gives false, and NULL gives null.
        return value == null ? null : value != 0;
    }

    public long getId() {
        // Unlike the other getters, this one requires an id; a missing or NULL id makes parseLong
        // throw.
        return Long.parseLong(getString("id"));
    }

    public String getName() {
        return getString("name");
    }

    public String getLocalStartTimeString() {
        return getString("startTime");
    }

    public String getLocalEndTimeString() {
        return getString("endTime");
    }

    public String getLocations() {
        return getString("locations");
    }

    public String getTracks() {
        return getString("tracks");
    }

    public Boolean getAllDay() {
        return getBoolean("allday");
    }

    public Boolean getAllowAdd() {
        return getBoolean("addToSchedule");
    }

    public Integer getMaxCapacity() {
        return getInt("max_capacity");
    }

    public Integer getRegisteredAttendees() {
        return getInt("registered_attendees");
    }

    public Boolean getWaitlist() {
        return getBoolean("waitlist");
    }

    public Boolean getRequireLogin() {
        return getBoolean("require_login");
    }

    public String getLocalRegistrationStartTimeString() {
        return getString("registration_start_date");
    }
}
