/*
 * Holds a guide's summary as Gson parses it, then fromJson derives the time-zone and date fields
 * from the raw strings. The transient fields are skipped by Gson and set only in fromJson, so an
 * instance built any other way leaves them null. getDateString formats the span from start date to
 * end date.
 */
package com.sydato.android.persistence;

import android.content.Context;
import android.text.TextUtils;
import android.text.format.DateUtils;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

import java.util.TimeZone;

import org.joda.time.DateTimeZone;
import org.joda.time.LocalDate;

/**
 * A guide's summary, read from the summary.json of its bundle.
 */
public class GuideSummary {

    public static class Location {
        public String city;
        public String state;

        public String getCityStateString() {
            // Examples: city "Austin" and state "TX" give "Austin, TX"; an empty state gives the
            // city alone (possibly null); an empty city gives "TX".
            if (TextUtils.isEmpty(state)) {
                return city;
            }
            return TextUtils.isEmpty(city) ? state : city + ", " + state;
        }
    }

    public int id;
    @SerializedName("product_identifier")
    public String productIdentifier;
    @SerializedName("owner_id")
    public int ownerId;
    public String name;
    @SerializedName("icon")
    public String iconPath;
    @SerializedName("cover")
    public String imagePath;
    public Location location;
    @SerializedName("feed_posting_disabled")
    public boolean feedPostingDisabled;

    @SerializedName("timezone")
    private String timeZoneId;
    @SerializedName("start_date")
    private String startDateString;
    @SerializedName("end_date")
    private String endDateString;

    public transient TimeZone timeZone;
    public transient DateTimeZone dateTimeZone;
    public transient LocalDate startDate;
    public transient LocalDate endDate;

    public static GuideSummary fromJson(String json) {
        GuideSummary summary = new Gson().fromJson(json, GuideSummary.class);
        // A missing or empty zone falls back to UTC for both zone types. For an ID it does not
        // know, DateTimeZone.forID throws IllegalArgumentException.
        String zone = TextUtils.isEmpty(summary.timeZoneId) ? "UTC" : summary.timeZoneId;
        summary.timeZone = TimeZone.getTimeZone(zone);
        summary.dateTimeZone = DateTimeZone.forID(zone);
        // LocalDate.parse expects ISO form such as "2026-12-17".
        summary.startDate = TextUtils.isEmpty(summary.startDateString) ? null : LocalDate.parse(summary.startDateString);
        // A missing end date makes a one-day guide ending on its start date; with no start date
        // either, both stay null.
        summary.endDate = TextUtils.isEmpty(summary.endDateString) ? summary.startDate : LocalDate.parse(summary.endDateString);
        return summary;
    }

    public String getName() {
        return name;
    }

    public boolean hasLocation() {
        return location != null;
    }

    public boolean hasStartDate() {
        return startDate != null;
    }

    /**
     * The guide's dates, e.g. "Dec 17 – 19, 2026".
     */
    public String getDateString(Context context) {
        // No start date gives an empty string rather than a range.
        if (startDate == null) {
            return "";
        }
        // Midnight is computed in UTC and the range is formatted in "UTC" as well, so the shown
        // days do not shift with the device's zone.
        long start = startDate.toDateTimeAtStartOfDay(DateTimeZone.UTC).getMillis();
        // The extra millisecond puts the end just past midnight of the last day, so
        // formatDateRange includes that day: Dec 17 to Dec 19 formats as "Dec 17 – 19, 2026"
        // rather than ending on Dec 18.
        long end = endDate.toDateTimeAtStartOfDay(DateTimeZone.UTC).getMillis() + 1;
        return DateUtils.formatDateRange(context, new java.util.Formatter(), start, end,
                DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_SHOW_YEAR | DateUtils.FORMAT_ABBREV_MONTH, "UTC").toString();
    }
}
