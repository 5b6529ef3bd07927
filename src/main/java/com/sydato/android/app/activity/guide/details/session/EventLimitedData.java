package com.sydato.android.app.activity.guide.details.session;

import com.sydato.android.util.DateUtil;

import java.util.Date;

/**
 * Capacity and registration data of a session. A session is limited when it has a max capacity.
 */
public class EventLimitedData {

    private final int mMaxCapacity;
    private final int mRegisteredAttendees;
    private final boolean mWaitlist;
    private final boolean mRequireLogin;
    private final Date mRegistrationStart;

    public EventLimitedData(Integer maxCapacity, Integer registeredAttendees, Boolean waitlist,
                            Boolean requireLogin, String localRegistrationStartTimeString) {
        mMaxCapacity = maxCapacity != null ? maxCapacity : 0;
        mRegisteredAttendees = registeredAttendees != null ? registeredAttendees : 0;
        mWaitlist = waitlist != null && waitlist;
        mRequireLogin = requireLogin != null && requireLogin;
        mRegistrationStart = DateUtil.iso8601ToDate(localRegistrationStartTimeString);
    }

    public boolean getIsLimited() {
        return mMaxCapacity > 0;
    }

    public boolean getIsRequireLogin() {
        return mRequireLogin;
    }

    public boolean getIsWaitlist() {
        return mWaitlist;
    }

    /**
     * An unlimited session can always be added; a limited one once its registration has opened.
     */
    public boolean getCanRegister() {
        return !getIsLimited() || mRegistrationStart == null || !mRegistrationStart.after(new Date());
    }

    public int getOpenSpaces() {
        return Math.max(0, mMaxCapacity - mRegisteredAttendees);
    }
}
