package com.sydato.android.util;

import android.database.Cursor;

import com.sydato.android.model.GuideEventCursor;
import com.sydato.android.model.ScheduleRowData;
import com.sydato.android.parsing.SqlDateTimeFormatter;

import java.util.List;

import org.joda.time.DateTimeZone;
import org.joda.time.format.DateTimeFormatter;

/**
 * Finds the first session of a list that has not ended yet.
 */
public class NowPositionCalculator {
    private final Cursor mCursor;
    private final List<ScheduleRowData> mRowData;
    private final DateTimeZone mDateTimeZone;

    public NowPositionCalculator(Cursor cursor, List<ScheduleRowData> rowData, DateTimeZone dateTimeZone) {
        mCursor = cursor;
        mRowData = rowData;
        mDateTimeZone = dateTimeZone;
    }

    /**
     * The position of the first session that ends after now, the last position when all have
     * ended, or -1 for an empty list.
     */
    public int calculate() {
        if (mCursor == null || mRowData == null || mRowData.isEmpty()) {
            return -1;
        }
        long now = System.currentTimeMillis();
        DateTimeFormatter format = SqlDateTimeFormatter.get().withZone(mDateTimeZone);
        for (int i = 0; i < mRowData.size(); i++) {
            GuideEventCursor event = new GuideEventCursor(mCursor, i);
            String end = event.getLocalEndTimeString();
            if (end == null) {
                end = event.getLocalStartTimeString();
            }
            if (format.parseMillis(end) > now) {
                return i;
            }
        }
        return mRowData.size() - 1;
    }
}
