/*
 * Answers the My Schedule questions for picked sessions from two sources. Ids come from the
 * prebuilt row list and start times from the cursor row at the same position, so the row list and
 * the cursor must be in the same order.
 */
package com.sydato.android.model;

import android.database.Cursor;

import com.sydato.android.parsing.SqlDateTimeFormatter;

import java.util.Date;
import java.util.List;
import java.util.TimeZone;

import org.joda.time.DateTimeZone;

/**
 * Picked sessions of a session list, read from its rows and cursor.
 */
public class MyScheduleDataImpl implements MyScheduleData {
    private final List<Integer> mPositions;
    private final Cursor mCursor;
    private final List<ScheduleRowData> mRowData;
    private final TimeZone mTimeZone;

    public MyScheduleDataImpl(List<Integer> positions, Cursor cursor, List<ScheduleRowData> rowData, TimeZone timeZone) {
        mPositions = positions;
        mCursor = cursor;
        mRowData = rowData;
        mTimeZone = timeZone;
    }

    @Override
    public List<Integer> getPositions() {
        return mPositions;
    }

    @Override
    public Date getStartDate(int position) {
        String start = new GuideEventCursor(mCursor, position).getLocalStartTimeString();
        // The stored string carries no zone, so it is read as a wall-clock time in the given time
        // zone; withZone returns a new formatter and leaves the shared one as it was.
        return SqlDateTimeFormatter.get().withZone(DateTimeZone.forTimeZone(mTimeZone)).parseDateTime(start).toDate();
    }

    @Override
    public long getEventId(int position) {
        return mRowData.get(position).eventId;
    }
}
