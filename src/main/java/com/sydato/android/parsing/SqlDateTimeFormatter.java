package com.sydato.android.parsing;

import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

/**
 * The format of the guide database's local times, e.g. "2026-12-17 09:30:00".
 */
public class SqlDateTimeFormatter {
    private static final DateTimeFormatter FORMAT = DateTimeFormat.forPattern("yyyy-MM-dd HH:mm:ss");

    public static DateTimeFormatter get() {
        return FORMAT;
    }
}
