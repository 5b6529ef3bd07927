/*
 * Wraps one int status code and answers which of the codes below it equals; NOT_REGISTERED or any
 * unlisted value answers false to every query.
 */
package com.sydato.android.app.activity.guide.details;

/**
 * Reads a registration status code of EventRegistration.
 */
public class RegisterStatusViewModel {

    /**
     * The codes are plain ints, so nothing stops a caller from passing a value outside 0 to 4.
     */
    public static final int NOT_REGISTERED = 0;
    public static final int REGISTERING = 1;
    public static final int REGISTERED = 2;
    public static final int UNREGISTERING = 3;
    public static final int WAITLISTED = 4;

    private final int mStatus;

    public RegisterStatusViewModel(int status) {
        mStatus = status;
    }

    public boolean isRegistering() {
        return mStatus == REGISTERING;
    }

    public boolean isUnregistering() {
        return mStatus == UNREGISTERING;
    }

    public boolean isWaitlisted() {
        return mStatus == WAITLISTED;
    }

    public boolean isRegistered() {
        return mStatus == REGISTERED;
    }
}
