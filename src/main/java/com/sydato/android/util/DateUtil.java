/*
 * Formats, parses and compares dates for display. Text comes from Android's locale-aware
 * DateFormat and DateUtils, a fixed pattern for Korean and Japanese chosen through
 * LocaleUtil.isKoreanOrJapanese, and static SimpleDateFormat instances shared by every caller.
 * Several methods set a time zone on those shared formatters and leave it set, so a later call
 * that sets none formats in whatever zone was set last. Day arithmetic mostly truncates Calendars
 * to GMT midnight and divides by a day's milliseconds; Joda-Time serves the ISO timestamp parser
 * and the offset-shifted day count.
 */
package com.sydato.android.util;

import android.content.Context;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.util.Log;

import com.sydato.android.R;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import org.joda.time.DateTime;
import org.joda.time.Days;
import org.joda.time.LocalDate;
import org.joda.time.LocalDateTime;
import org.joda.time.format.DateTimeFormatter;
import org.joda.time.format.ISODateTimeFormat;

public class DateUtil {

    /**
     * Bit masks for DateUtils.formatDateTime and formatDateRange; the ABBREV flags shorten month
     * and weekday names, and SHOW_YEAR makes the year appear even when it is the current one.
     */
    public static final int DATE_FLAGS = DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_MONTH;
    public static final int DATE_DAY_FLAGS = DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_MONTH | DateUtils.FORMAT_ABBREV_WEEKDAY | DateUtils.FORMAT_SHOW_WEEKDAY;
    public static final int DATE_DAY_YEAR_FLAGS = DateUtils.FORMAT_SHOW_YEAR | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_MONTH | DateUtils.FORMAT_ABBREV_WEEKDAY | DateUtils.FORMAT_SHOW_WEEKDAY;
    public static final int DATE_DAY_TIME_FLAGS = DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_WEEKDAY | DateUtils.FORMAT_ABBREV_MONTH | DateUtils.FORMAT_SHOW_WEEKDAY;
    public static final int DATE_DAY_YEAR_TIME_FLAGS = DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_YEAR | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_WEEKDAY | DateUtils.FORMAT_ABBREV_MONTH | DateUtils.FORMAT_SHOW_WEEKDAY;
    public static final int DATE_YEAR_FLAGS = DATE_FLAGS | DateUtils.FORMAT_SHOW_YEAR;

    /**
     * Lacking the ABBREV flags, this one prints full month and weekday names.
     */
    public static final int DATE_YEAR_FULL_FLAGS = DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_SHOW_YEAR | DateUtils.FORMAT_SHOW_WEEKDAY;

    public static final int TIME_FLAGS = DateUtils.FORMAT_SHOW_TIME;

    public static final int DATE_TIME_YEAR_FLAGS = DATE_YEAR_FLAGS | TIME_FLAGS;

    /**
     * Month and day print without zero padding, 'kk' counts hours 1 to 24 so midnight formats as
     * hour 24, and the quoted 'Z' is literal text: no offset is read or written, so the
     * formatter's own zone decides the instant.
     */
    public static final DateFormat iso8601WithTNoTimezone_Formatter = new SimpleDateFormat("yyyy'-'M'-'d'T'kk:mm:ss'Z'");
    /**
     * The two NoTimezone formatters never get a zone set in this class; the other two get theirs
     * from the TimeZone overloads below.
     */
    public static final DateFormat iso8601NoTimezone_Formatter = new SimpleDateFormat("yyyy'-'M'-'d kk:mm:ss");
    public static final DateFormat iso8601WithT_Formatter = new SimpleDateFormat("yyyy'-'M'-'d'T'kk:mm:ss'Z'");
    public static final SimpleDateFormat iso8601Formatter = new SimpleDateFormat("yyyy'-'M'-'d kk:mm:ss");

    /**
     * Zero-padded 24-hour pattern without seconds; its zone is reset on every getGuideDateString
     * call.
     */
    private static final SimpleDateFormat FORMAT_SQLITE = new SimpleDateFormat("yyyy-MM-dd HH:mm");

    /**
     * 86,400,000 ms, within int range.
     */
    private static final int DAY_IN_MILLIS = 1000 * 60 * 60 * 24;

    private final static SimpleDateFormat monthFormat = new SimpleDateFormat("MMM");
    private final static SimpleDateFormat dayOfMonthFormat = new SimpleDateFormat("d");

    private final static SimpleDateFormat rangeWeekdayFormat = new SimpleDateFormat("E");
    private final static SimpleDateFormat rangeMonthFormat = new SimpleDateFormat("MMM");
    private final static SimpleDateFormat rangeDayOfMonthFormat = new SimpleDateFormat("d");

    /**
     * Starts as the JVM default short time format; initializeTimeFormatter swaps in Android's
     * format for a Context, which follows the device's 12/24-hour setting.
     */
    public static DateFormat timeFormatter = DateFormat.getTimeInstance(DateFormat.SHORT);
    /**
     * Prints weekday, abbreviated month, day and a trailing comma, ready for a time to follow.
     */
    private static SimpleDateFormat dateFormat = new SimpleDateFormat("E MMM d,");

    private static SimpleDateFormat sDateKoJa = new SimpleDateFormat("yyyy. M. d.");
    private static SimpleDateFormat sTimeKoJa = new SimpleDateFormat("H:mm");

    /**
     * Two dates give the same yyyyMMdd key only when they fall on the same calendar day in this
     * formatter's zone, the default zone since none is set here.
     */
    private static SimpleDateFormat dayKeyFormat = new SimpleDateFormat("yyyyMMdd");

    /**
     * Korean and Japanese get the fixed year-month-day pattern; other locales get Android's date
     * format for the context.
     */
    public static String getLocalizedDateString(final Context context, final Date date) {

        if (LocaleUtil.isKoreanOrJapanese(context)) {
            return sDateKoJa.format(date);
        } else {
            return android.text.format.DateFormat.getDateFormat(context).format(date);
        }
    }

    /**
     * Reads the Korean/Japanese pattern, or otherwise a yyyy-MM-dd HH:mm:ss string in the
     * context's locale; a ParseException is swallowed and gives null.
     */
    public static Date getLocalizedDate(final Context context, final String date) {
        Date parsedDate = null;
        try {
            if (LocaleUtil.isKoreanOrJapanese(context)) {
                parsedDate = sDateKoJa.parse(date);
            } else {
                parsedDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", context.getResources().getConfiguration().locale).parse(date);
            }
        } catch (ParseException e) { }
        return parsedDate;
    }

    /**
     * Korean and Japanese get 24-hour H:mm; others follow the context's 12/24-hour setting.
     */
    public static String getLocalizedTimeString(final Context context, final Date date) {

        if (LocaleUtil.isKoreanOrJapanese(context)) {
            return sTimeKoJa.format(date);
        } else {
            return android.text.format.DateFormat.getTimeFormat(context).format(date);
        }
    }

    public static String getLocalizedDateTime(final Context context, final Date date) {
        return getLocalizedDateString(context, date) + " " + getLocalizedTimeString(context, date);
    }

    /**
     * Only the start carries a date; endTime contributes just its time, so both are expected on
     * the same day.
     */
    public static String getLocalizedDateTimeRangeSameDay(final Context context, final Date startDate, final Date endTime) {
        return getLocalizedDateString(context, startDate) + " " + getLocalizedTimeString(context, startDate) +
                getLocalizedDateSeparator(context) +
                getLocalizedTimeString(context, endTime);
    }

    public static String getLocalizedDateSeparator(final Context context) {

        if (LocaleUtil.isKoreanOrJapanese(context)) {
            return " ~ ";
        } else {
            return " - ";
        }
    }

    /**
     * Both ends print as full localized dates joined by the locale's separator.
     */
    public static String formatDateRange(final Context c, Date startDate, Date endDate) {
        return getLocalizedDateString(c, startDate) + getLocalizedDateSeparator(c) + getLocalizedDateString(c, endDate);
    }

    /**
     * DateUtils treats the end as exclusive, so the added second keeps an end exactly at midnight
     * from being shown as the day before.
     */
    public static String formatDateRange(final Context c, Date startDate, Date endDate, int flags) {
        return DateUtils.formatDateRange(c.getApplicationContext(), startDate.getTime(), endDate.getTime() + DateUtils.SECOND_IN_MILLIS, flags);
    }

    public static String formatDateTime(final Context c, Date date) {
        return getLocalizedDateString(c, date);
    }

    public static String formatDateTime(final Context c, Date date, int flags) {
        return DateUtils.formatDateTime(c.getApplicationContext(), date.getTime(), flags);
    }

    public static String formatTime(final Context c, Date date) {
        return getLocalizedTimeString(c, date);
    }

    /**
     * A date on today's calendar day, as isToday sees it, prints the TODAY string resource instead
     * of the flagged format.
     */
    public static String formatDate(final Context c, Date date, int flags){
        return isToday(date) ? c.getString(R.string.TODAY) : DateUtils.formatDateTime(c.getApplicationContext(), date.getTime(), flags);
    }

    public static boolean isToday(final Date date) {
        return dayKeyFormat.format(new Date()).equals(dayKeyFormat.format(date));
    }

    /**
     * Formats in the zone held by the guide's summary, and that zone stays on the shared formatter
     * afterwards.
     */
    public static String getGuideDateString(final Date date, Guide guide) {
        FORMAT_SQLITE.setTimeZone(guide.getSummary().timeZone);
        return FORMAT_SQLITE.format(date);
    }

    /**
     * Replaces the shared formatter used by getDateTimeRangeString and getDateTimeString.
     */
    public static void initializeTimeFormatter(final Context c) {
        timeFormatter = android.text.format.DateFormat.getTimeFormat(c);
    }

    /**
     * getYear counts years from 1900, hence the addition; month, day and year are all read in the
     * default zone, and the result ends with a space.
     */
    public static String getDateString(final Date date) {
        String output = "";
        int year = date.getYear();

        output = monthFormat.format(date);
        output += " " + dayOfMonthFormat.format(date);
        output += " " + Integer.toString(year + 1900) + " ";
        return output;
    }

    /**
     * Builds "<weekday> <month> <day>, <start time> -", then the end's weekday, month and day only
     * when the end falls on another day in tz, each year only when the years differ, and finally
     * the end time; a same-day range reads "<wd> <mon> <d>, <t1> - <t2>".
     */
    public static String getDateTimeRangeString(final Date startDate, final Date endDate, final TimeZone tz, final boolean newLine){

        if(timeFormatter == null){
            throw new IllegalStateException("Cannot be called before DateUtil.initialize");
        }

        // Day, month and year for these comparisons are taken in tz.
        Calendar start = Calendar.getInstance(tz);
        start.setTime(startDate);
        Calendar end = Calendar.getInstance(tz);
        end.setTime(endDate);
        int day1 = start.get(Calendar.DAY_OF_MONTH);
        int day2 = end.get(Calendar.DAY_OF_MONTH);

        int year1 = start.get(Calendar.YEAR);
        int year2 = end.get(Calendar.YEAR);

        int month1 = start.get(Calendar.MONTH);
        int month2 = end.get(Calendar.MONTH);

        String output = "";

        // These formatters get tz, and the zone stays set on the shared instances after return.
        timeFormatter.setTimeZone(tz);
        rangeWeekdayFormat.setTimeZone(tz);
        rangeMonthFormat.setTimeZone(tz);
        rangeDayOfMonthFormat.setTimeZone(tz);
        dateFormat.setTimeZone(tz);

        //must show start date
        output = rangeWeekdayFormat.format(startDate);
        output += " " + rangeMonthFormat.format(startDate);
        output += " " + rangeDayOfMonthFormat.format(startDate);
        if (year1 != year2) {
            output += ", " + Integer.toString(year1);
        }
        output += ", " + timeFormatter.format(startDate) + " ";

        if (!startDate.equals(endDate)) {
            output += "-";
        }

        // newLine puts the end date on its own line, and only when an end date is printed.
        if (newLine && (day1 != day2 || month1 != month2 || year1 != year2) ) {
            output += "\n";
        }

        if (day1 != day2 || month1 != month2 || year1 != year2) {
            output += " " + rangeWeekdayFormat.format(endDate);
            output += " " + rangeMonthFormat.format(endDate);
            output += " " + rangeDayOfMonthFormat.format(endDate) + ",";
        }

        if (year1 != year2) {
            output += " " + Integer.toString(year2) + ",";
        }

        output += " " + timeFormatter.format(endDate);

        return output;
    }

    public static DateFormat getIso8601DateFormatter() {
        return iso8601WithT_Formatter;
    }

    /**
     * Sets tz on the shared formatter, so the text is read as wall time in tz despite its trailing
     * Z; any parse failure is logged at verbose level and returns null.
     */
    public static Date iso8601WithT_ToDate(String s, TimeZone tz) {

        iso8601WithT_Formatter.setTimeZone(tz);
        Date date = null;
        try {
            date = iso8601WithT_Formatter.parse(s);
        } catch (Exception e) {
            Log.v("Guidebook", e.toString());
        }
        return date;
    }

    public static Date iso8601WithT_ToDate(String s) {

        // Same parse, in the WithTNoTimezone formatter's own zone; failures give null.
        Date date = null;
        try {
            date = iso8601WithTNoTimezone_Formatter.parse(s);
        } catch (Exception e) {
            Log.v("Guidebook", e.toString());
        }

        return date;
    }

    // microseconds are stripped
    public static Date iso8601ToDate(String s) {

        // Null or empty text returns null without parsing; DateFormat.parse stops after the
        // seconds field and ignores the rest, which is how fractional seconds drop.
        Date date = null;

        if (!TextUtils.isEmpty(s)) {
            try {
                date = iso8601NoTimezone_Formatter.parse(s);
            } catch (Exception e) {
                Log.v("Guidebook", e.toString());
            }
        }

        return date;
    }

    // microseconds are stripped
    public static Date iso8601ToDate(String s, TimeZone tz) {

        // Like the overload above, but reads the wall time in tz, which stays set on the shared
        // iso8601Formatter.
        Date date = null;

        if (!TextUtils.isEmpty(s)) {
            iso8601Formatter.setTimeZone(tz);
            try {
                date = iso8601Formatter.parse(s);
            } catch (Exception e) {
                Log.v("Guidebook", e.toString());
            }
        }

        return date;
    }

    /**
     * Formats in whatever zone was last set on the shared iso8601WithT_Formatter, such as by
     * iso8601WithT_ToDate(String, TimeZone), and appends a literal Z.
     */
    public static String dateToIso8601String(Date d) {
        getIso8601DateFormatter();
        return iso8601WithT_Formatter.format(d);
    }

    /**
     * Returns "<weekday> <month> <day>, <time>" with both parts in tz.
     */
    public static String getDateTimeString(final Date date, final TimeZone tz) {
        if (timeFormatter == null) {
            throw new IllegalStateException("Cannot be called before DateUtil.initialize");
        }
        // The lock keeps the zone changes and the format together for callers that also lock
        // timeFormatter. Both formatters keep tz after return.
        synchronized (timeFormatter) {
            timeFormatter.setTimeZone(tz);
            dateFormat.setTimeZone(tz);
            String output = dateFormat.format(date) + " ";
            output += timeFormatter.format(date);
            return output;
        }
    }

    /**
     * Gets number of days (diff between dates) for given time and date
     * @param startTime given start time
     * @param endTime given end time
     * @param utcOffset timezone offset in hours GMT+0/UTC
     * @return number of days contained in the given period (e.g. if given starTime is 22:00 in day 1
     * and endTime is 01:30 in day 2 it returns 1.
     */
    public static int getDaysBetween(LocalDateTime startTime, LocalDateTime endTime, int utcOffset) {

        // Shifting both by -utcOffset hours moves the day boundary: with offset 3, 02:00 and 23:00
        // of one day become 23:00 of the day before and 20:00, giving 1; an end before the start
        // gives a negative count.
        return Days.daysBetween(startTime.minusHours(utcOffset).toLocalDate(), endTime.minusHours(utcOffset).toLocalDate()).getDays();
    }

    public static boolean isSameDay(Date d1, Date d2) {

        // A null on either side counts as a different day.
        if (d1 == null || d2 == null) {
            return false;
        }

        // Both are read in GMT, so days change at GMT midnight, not local midnight.
        Calendar cal1 = getGMTCalendar();
        Calendar cal2 = getGMTCalendar();
        cal1.setTime(d1);
        cal2.setTime(d2);

        return isSameDay(cal1, cal2);
    }

    /**
     * Each calendar's fields are read in its own zone, so calendars in different zones compare
     * their wall-clock days.
     */
    public static boolean isSameDay(Calendar cal1, Calendar cal2) {

        return cal1.get(Calendar.YEAR) == cal2.get(Calendar.YEAR)
                && cal1.get(Calendar.DAY_OF_YEAR) == cal2.get(Calendar.DAY_OF_YEAR);
    }

    /**
     * Inclusive day count between GMT days: the same day gives 1, the next day 2, an end one day
     * before the start 0; truncating both to GMT midnight makes the difference a whole number of
     * days.
     */
    @Deprecated
    public static int getDateRange(Date startDate, Date endDate) {
        Calendar start = getGMTCalendar();
        start.setTime(startDate);
        removeTime(start);

        Calendar end = getGMTCalendar();
        end.setTime(endDate);
        removeTime(end);

        long milis1 = start.getTimeInMillis();
        long milis2 = end.getTimeInMillis();
        long diff = milis2 - milis1;
        long diffDays = diff / DAY_IN_MILLIS;

        // Add 1 because dates are inclusive
        return (int) (diffDays + 1);
    }

    /**
     * Clones first so the caller's calendars keep their times; each copy is truncated in its own
     * zone.
     */
    public static int getDateRange(Calendar start, Calendar end) {
        Calendar startCal = (Calendar) start.clone();
        removeTime(startCal);

        Calendar endCal = (Calendar) end.clone();
        removeTime(endCal);

        long milis1 = startCal.getTimeInMillis();
        long milis2 = endCal.getTimeInMillis();
        long diff = milis2 - milis1;
        long diffDays = diff / DAY_IN_MILLIS;

        // Add 1 because dates are inclusive
        return (int) (diffDays + 1);
    }

    /**
     * Mutates c; HOUR_OF_DAY rather than HOUR clears the hour whatever the AM/PM field holds.
     */
    private static void removeTime(Calendar c) {
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
    }

    public static Calendar getTimeRemovedClone(Calendar dateIn) {
        Calendar date = (Calendar) dateIn.clone();
        removeTime(date);
        return date;
    }

    /**
     * Returns GMT midnight of the GMT day that contains date.
     */
    public static Date getTimeRemovedDate(Date date) {
        Calendar c = DateUtil.getGMTCalendar();
        c.setTime(date);
        removeTime(c);
        return c.getTime();
    }

    public static List<Calendar> getTimeRemovedDates(List<Calendar> calendarList) {

        List<Calendar> gmtCal = new ArrayList<>();
        for (Calendar c : calendarList) {
            gmtCal.add(getTimeRemovedClone(c));
        }
        return gmtCal;
    }

    /**
     * A new formatter in the default zone, so only cal's instant counts, not its zone; zzzz prints
     * the long zone name.
     */
    public static String getCalendarString(Calendar cal) {

        SimpleDateFormat dateFormat = new SimpleDateFormat("MMM dd,yyyy HH:mm zzzz");
        return dateFormat.format(cal.getTime());
    }

    /**
     * Current time in GMT; the default locale sets only week rules such as the first weekday.
     */
    public static Calendar getGMTCalendar() {
        TimeZone gmtTimeZone = TimeZone.getTimeZone("GMT");
        return new GregorianCalendar(gmtTimeZone, Locale.getDefault());
    }

    /**
     * Keeps the calendar date as cal shows it in its own zone, not the instant: set(y, m, d)
     * leaves the current time of day, which removeTime then clears to GMT midnight.
     */
    public static Calendar getSameDateInGMT(Calendar cal) {
        Calendar gmtCal = getGMTCalendar();
        gmtCal.set(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH));
        removeTime(gmtCal);
        return gmtCal;
    }

    public static List<Calendar> getSameDatesInGMT(List<Calendar> calendarList) {

        List<Calendar> gmtCal = new ArrayList<>();
        for (Calendar c : calendarList) {
            gmtCal.add(getSameDateInGMT(c));
        }
        return gmtCal;
    }

    /**
     * toDate gives midnight in the default zone and Calendar.getInstance reads it in that same
     * zone, so year, month and day carry over unchanged into the GMT copy.
     */
    public static Calendar localDateToGMTCalendar(LocalDate localDate) {

        Calendar calendar = Calendar.getInstance();
        calendar.setTime(localDate.toDate());
        return getSameDateInGMT(calendar);
    }

    public static List<Calendar> localDatesToGMTCalendars(List<LocalDate> localDates) {

        List<Calendar> calendars = new ArrayList<>();
        for (LocalDate localDate : localDates) {
            calendars.add(localDateToGMTCalendar(localDate));
        }
        return calendars;
    }

    /**
     * ISODateTimeFormat.dateTime needs the full form with fractional seconds and offset;
     * unparsable text prints a stack trace and yields the current time instead of null.
     */
    public static Date parseIsoTimestamp(String strTimestamp) {
        Date ts;
        try {
            DateTimeFormatter parser = ISODateTimeFormat.dateTime();
            DateTime dt = parser.parseDateTime(strTimestamp);
            ts = dt.toDate();
        } catch (Exception e) {
            e.printStackTrace();
            ts = new Date();
        }
        return ts;
    }

    /**
     * Splits the difference by successive division and remainder into whole days, hours, minutes
     * and seconds and reports only the largest nonzero unit: 3 days 5 hours ago gives "3 days
     * ago", 40 seconds "40 seconds ago", 10 seconds "Just now".
     */
    public static String getTimeDifferenceFromNow(Date date) {
        Date now = new Date();
        long secondInMillis = 1000;
        long minuteInMillis = secondInMillis * 60;
        long hourInMillis = minuteInMillis * 60;
        long dayInMillis = hourInMillis * 24;

        long timeDifference = now.getTime() - date.getTime();

        long elapsedDays = timeDifference / dayInMillis;
        timeDifference = timeDifference % dayInMillis;
        long elapsedHours = timeDifference / hourInMillis;
        timeDifference = timeDifference % hourInMillis;
        long elapsedMinutes = timeDifference / minuteInMillis;
        timeDifference = timeDifference % minuteInMillis;
        long elapsedSeconds = timeDifference / secondInMillis;

        String result = "";
        // Days count elapsed 24-hour blocks, so 36 hours ago is "Yesterday"; 90 minutes ago gives
        // "1 hours ago". A future date gives negative parts and "Just now".
        if (elapsedDays == 1) {
            result = "Yesterday";
        } else if (elapsedDays > 1) {
            result = String.format("%s days ago", elapsedDays);
        } else if (elapsedHours >= 1) {
            result = String.format("%s hours ago", elapsedHours);
        } else if (elapsedMinutes >= 1) {
            result = String.format("%s min ago", elapsedMinutes);
        } else if (elapsedSeconds < 15) {
            result = "Just now";
        } else {
            result = String.format("%s seconds ago", elapsedSeconds);
        }

        return result;
    }

    /**
     * Mirrors getTimeDifferenceFromNow for dates ahead: 30 hours ahead gives "Tomorrow", 90
     * minutes "in 1 hours", and any past date yields parts of zero or less and so "Now".
     */
    public static String getFutureTimeDifferenceFromNow(Date futureDate) {
        Date now = new Date();
        long secondInMillis = 1000;
        long minuteInMillis = secondInMillis * 60;
        long hourInMillis = minuteInMillis * 60;
        long dayInMillis = hourInMillis * 24;

        long timeDiff = futureDate.getTime() - now.getTime();

        long diffDays = timeDiff / dayInMillis;
        timeDiff = timeDiff % dayInMillis;
        long diffHrs = timeDiff / hourInMillis;
        timeDiff = timeDiff % hourInMillis;
        long diffMin = timeDiff / minuteInMillis;
        timeDiff = timeDiff % minuteInMillis;
        long elapsedSeconds = timeDiff / secondInMillis;

        String result = "";
        if (diffDays == 1) {
            result = "Tomorrow";
        } else if (diffDays > 1) {
            result = String.format(" in %s days", diffDays);
        } else if (diffHrs >= 1) {
            result = String.format("in %s hours", diffHrs);
        } else if (diffMin >= 1) {
            result = String.format("in %s min", diffMin);
        } else if (elapsedSeconds < 15) {
            result = "Now";
        } else {
            result = String.format("in %s seconds", elapsedSeconds);
        }

        return result;
    }

    /**
     * Both ends count: a date exactly now or exactly 60 minutes ahead returns true, and any past
     * date false.
     */
    public static boolean isInNextHour(Date date) {
        if (date == null) {
            return false;
        }
        Date now = new Date();

        long minuteInMillis = 1000 * 60;
        long hourInMillis = minuteInMillis * 60;
        long timeDiff = date.getTime() - now.getTime();

        // From now up to 60 minutes ahead.
        return timeDiff >= 0 && timeDiff <= hourInMillis;
    }
}
