/*
 * Turns one row of a session cursor into what a list row shows: times in the device's time format,
 * an hourly header, location names and track colours looked up by id, the My Schedule state with
 * its reminder text, an optional connections count and registration data. Location and track ids
 * are stored as text and are pulled out with a digit pattern. Each id is then loaded through its
 * DAO, and ids that load nothing are skipped.
 */
package com.sydato.android.model;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;

import com.sydato.android.EventConnectionDao;
import com.sydato.android.MyScheduleItem;
import com.sydato.android.MyScheduleItemDao;
import com.sydato.android.R;
import com.sydato.android.app.activity.guide.details.session.EventLimitedData;
import com.sydato.android.guide.GuideEventLocation;
import com.sydato.android.guide.GuideEventLocationDao;
import com.sydato.android.guide.GuideTrack;
import com.sydato.android.guide.GuideTrackDao;
import com.sydato.android.parsing.SqlDateTimeFormatter;
import com.sydato.android.util.ScheduleUtil;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.joda.time.DateTimeZone;
import org.joda.time.LocalDate;
import org.joda.time.LocalDateTime;

/**
 * Builds the row data of sessions read from a guidebook_event cursor.
 */
public class ScheduleRowDataFactory {
    /**
     * Each run of digits is one id, and every other character separates ids, so a minus sign is
     * dropped: "-4" gives 4.
     */
    private static final Pattern ID = Pattern.compile("\\d+");

    private final DateTimeZone mDateTimeZone;
    private final Context mContext;
    private final GuideTrackDao mTrackDao;
    private final EventConnectionDao mConnectionDao;
    private final GuideEventLocationDao mLocationDao;

    public ScheduleRowDataFactory(LocalDate date, int hourOffset, DateTimeZone dateTimeZone, Context context,
                                  GuideTrackDao trackDao, EventConnectionDao connectionDao, GuideEventLocationDao locationDao) {
        mDateTimeZone = dateTimeZone;
        mContext = context;
        mTrackDao = trackDao;
        mConnectionDao = connectionDao;
        mLocationDao = locationDao;
    }

    /**
     * The numbers in a stored id list such as "3,7" or "[3, 7]".
     */
    static List<Long> parseIds(String ids) {
        List<Long> result = new ArrayList<>();
        // A null list gives no ids, so the session gets empty location text and no track colours.
        if (ids != null) {
            Matcher matcher = ID.matcher(ids);
            while (matcher.find()) {
                // Long.valueOf throws NumberFormatException for a digit run too long for a long.
                result.add(Long.valueOf(matcher.group()));
            }
        }
        return result;
    }

    public ScheduleRowData fromEventCursor(GuideEventCursor cursor, MyScheduleItemDao myScheduleItemDao, boolean withConnections) {
        ScheduleRowData row = new ScheduleRowData();
        row.eventId = cursor.getId();
        row.eventTitleString = cursor.getName();

        DateFormat timeFormat = android.text.format.DateFormat.getTimeFormat(mContext);
        // The start string must match SqlDateTimeFormatter's pattern; a malformed value makes
        // parse throw.
        LocalDateTime start = LocalDateTime.parse(cursor.getLocalStartTimeString(), SqlDateTimeFormatter.get());
        // The flag may be null, and only an explicit TRUE counts as all day.
        boolean allDay = Boolean.TRUE.equals(cursor.getAllDay());
        row.eventStartTimeString = allDay ? mContext.getString(R.string.SCHEDULE_ALL_DAY) : timeFormat.format(start.toDate());
        String end = cursor.getLocalEndTimeString();
        // All-day sessions and sessions with no end string get a null end time.
        row.eventEndTimeString = allDay || TextUtils.isEmpty(end) ? null
                : timeFormat.format(LocalDateTime.parse(end, SqlDateTimeFormatter.get()).toDate());

        // Truncating to the hour groups sessions by the hour they start in: 09:05 and 09:50 both
        // fall under the 09:00 header, and 10:00 starts a new one.
        LocalDateTime hour = start.withMinuteOfHour(0).withSecondOfMinute(0).withMillisOfSecond(0);
        // The header id is the epoch millis of that hour in the given zone, or in UTC when none
        // was given, so sessions in the same hour share one id.
        row.headerId = hour.toDateTime(mDateTimeZone == null ? DateTimeZone.UTC : mDateTimeZone).getMillis();
        row.headerTextString = android.text.format.DateFormat.getMediumDateFormat(mContext).format(hour.toDate())
                + " " + timeFormat.format(hour.toDate());

        List<String> locations = new ArrayList<>();
        for (Long id : parseIds(cursor.getLocations())) {
            GuideEventLocation location = mLocationDao == null ? null : mLocationDao.load(id);
            if (location != null) {
                locations.add(location.getName());
            }
        }
        // Ids 3 and 7 loading names A and B give "A, B"; no names gives "".
        row.locationText = TextUtils.join(", ", locations);

        row.trackColorsList = new ArrayList<>();
        for (Long id : parseIds(cursor.getTracks())) {
            GuideTrack track = mTrackDao.load(id);
            // A track with no colour adds nothing, and Color.parseColor throws
            // IllegalArgumentException for a colour string it cannot read.
            if (track != null && !TextUtils.isEmpty(track.getColor())) {
                row.trackColorsList.add(Color.parseColor(track.getColor()));
            }
        }

        MyScheduleItem item = myScheduleItemDao.load(row.eventId);
        // A stored item flagged hidden counts as not added; a null hidden flag counts as not
        // hidden.
        row.isAdded = item != null && !Boolean.TRUE.equals(item.getHidden());
        if (row.isAdded) {
            int minutes = ScheduleUtil.millisToMinutes(item.getPrior());
            // A positive minute count shows the reminder text with that count, and zero or less
            // shows the plain added text.
            row.alarmString = minutes > 0 ? mContext.getString(R.string.SCHEDULE_REMINDER_MINUTES, minutes)
                    : mContext.getString(R.string.SCHEDULE_ADDED);
        } else {
            // Empty rather than null, so hasAlarm is false for sessions outside My Schedule.
            row.alarmString = "";
        }

        // When connections are not asked for, connectionsCount stays null, the same as a count of
        // zero.
        if (withConnections) {
            long count = mConnectionDao.queryBuilder()
                    .where(EventConnectionDao.Properties.EventId.eq(row.eventId)).count();
            row.connectionsCount = count > 0 ? mContext.getResources().getQuantityString(R.plurals.SCHEDULE_CONNECTIONS, (int) count, (int) count) : null;
        }

        // Adding is allowed unless the cursor holds an explicit FALSE, so null allows it.
        row.allowAdd = !Boolean.FALSE.equals(cursor.getAllowAdd());
        row.eventLimitedData = new EventLimitedData(cursor.getMaxCapacity(), cursor.getRegisteredAttendees(),
                cursor.getWaitlist(), cursor.getRequireLogin(), cursor.getLocalRegistrationStartTimeString());
        return row;
    }
}
