/*
 * Fixed-text yes/no dialog that also holds the schedule entry to remove, so whoever handles the
 * answer can read it back with getScheduleToRemove. The entry is not used to build the dialog.
 */
package com.sydato.android.app.fragment;

import com.sydato.android.R;
import com.sydato.android.model.MyScheduleData;

/** Asks before a registered limited session leaves My Schedule (which also gives up the registration). */
public class UnregisterDialogFragment extends YesNoDialogFragment {

    private MyScheduleData mScheduleToRemove;

    public static UnregisterDialogFragment create() {
        return new UnregisterDialogFragment();
    }

    public void setScheduleToRemove(MyScheduleData scheduleToRemove) {
        mScheduleToRemove = scheduleToRemove;
    }

    public MyScheduleData getScheduleToRemove() {
        return mScheduleToRemove;
    }

    @Override
    protected String getTitle() {
        return getString(R.string.UNREGISTER_SESSION_TITLE);
    }

    @Override
    protected String getMessage() {
        return getString(R.string.UNREGISTER_SESSION_MESSAGE);
    }
}
