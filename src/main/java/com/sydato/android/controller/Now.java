package com.sydato.android.controller;

import org.joda.time.LocalDate;

/**
 * Whether a session list still has to scroll to the current time: showNowTime(date) asks for it,
 * the list showing that date checks isNowTimePending(date), and calls onNowTimeShown() once done.
 */
public class Now {

    private static LocalDate sPendingDate;

    public static synchronized void showNowTime(LocalDate date) {
        sPendingDate = date;
    }

    public static synchronized boolean isNowTimePending(LocalDate date) {
        return sPendingDate != null && sPendingDate.equals(date);
    }

    public static synchronized void onNowTimeShown() {
        sPendingDate = null;
    }
}
