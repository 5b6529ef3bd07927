/*
 * Derives full, waitlist-open and registration-open flags from EventLimitedData; an unlimited
 * session is never full and is always open for registration.
 */
package com.sydato.android.app.activity.guide.details.session;

/**
 * Registration state of a limited session as the rows show it.
 */
public class EventStatusViewModel {

    private final EventLimitedData mData;

    public EventStatusViewModel(EventLimitedData data) {
        mData = data;
    }

    public boolean isEventFull() {
        return mData.getIsLimited() && mData.getOpenSpaces() == 0;
    }

    public boolean isOpenWaitlist() {
        return isEventFull() && mData.getIsWaitlist();
    }

    public boolean isOpenRegistration() {
        return mData.getCanRegister() && !isEventFull();
    }
}
