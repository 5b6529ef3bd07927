package com.sydato.android.model;

import java.util.HashMap;
import java.util.Map;

/**
 * Whether the current user has checked in to each guide, in memory for the app's run.
 */
public class CurrentUserAttendingEvents {
    private static final CurrentUserAttendingEvents sInstance = new CurrentUserAttendingEvents();

    private final Map<Long, Boolean> mAttendance = new HashMap<>();

    public static CurrentUserAttendingEvents getInstance() {
        return sInstance;
    }

    public synchronized boolean getAttendance(long guideId) {
        Boolean attending = mAttendance.get(guideId);
        return attending != null && attending;
    }

    public synchronized void setAttendance(long guideId, boolean attending) {
        mAttendance.put(guideId, attending);
    }
}
