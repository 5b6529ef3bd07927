package com.sydato.android.model;

import android.text.TextUtils;

import com.sydato.android.app.activity.guide.details.session.EventLimitedData;

import java.util.List;

/**
 * What one session row of a session list shows.
 */
public class ScheduleRowData {
    public long eventId;
    public String eventTitleString;
    public String eventStartTimeString;
    public String eventEndTimeString;
    public String locationText;
    /**
     * The reminder text; empty when the session is not in My Schedule.
     */
    public String alarmString;
    public String connectionsCount;
    public long headerId;
    public CharSequence headerTextString;
    public EventLimitedData eventLimitedData;
    public boolean allowAdd;
    public boolean isAdded;
    public List<Integer> trackColorsList;

    public boolean hasAlarm() {
        return !TextUtils.isEmpty(alarmString);
    }
}
