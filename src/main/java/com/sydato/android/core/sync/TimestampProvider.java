package com.sydato.android.core.sync;

/**
 * The current time in milliseconds (a subclass may give a fixed one).
 */
public class TimestampProvider {
    public long getTimestamp() {
        return System.currentTimeMillis();
    }
}
