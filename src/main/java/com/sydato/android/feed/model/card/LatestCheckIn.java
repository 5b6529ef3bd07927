/*
 * A card holding the list of recent attendance records, parceled after the FeedCard fields as a
 * typed list of Attendance.
 */
package com.sydato.android.feed.model.card;

import android.os.Parcel;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class LatestCheckIn extends FeedCard {

    /**
     * Filled from the JSON attendance array. After unparceling, createTypedArrayList returns a
     * list, or null if null was written.
     */
    @SerializedName("attendance")
    List<Attendance> mAttendanceList;

    public LatestCheckIn() {

    }

    /**
     * Reads the FeedCard fields, then the attendance list, as writeToParcel writes them.
     */
    public LatestCheckIn(Parcel in) {
        super(in);
        mAttendanceList = in.createTypedArrayList(Attendance.CREATOR);
    }

    public List<Attendance> getAttendanceList() {
        return mAttendanceList;
    }

    public void setAttendanceList(List<Attendance> attendanceList) {
        mAttendanceList = attendanceList;
    }

    public static final Creator<LatestCheckIn> CREATOR = new Creator<LatestCheckIn>() {
        @Override
        public LatestCheckIn createFromParcel(Parcel in) {
            return new LatestCheckIn(in);
        }

        @Override
        public LatestCheckIn[] newArray(int size) {
            return new LatestCheckIn[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // writeTypedList writes each Attendance through its own writeToParcel, so that field order
        // governs what Attendance.CREATOR reads back.
        dest.writeTypedList(mAttendanceList);
    }

}
