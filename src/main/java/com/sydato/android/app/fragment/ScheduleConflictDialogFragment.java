/*
 * Fills the yes/no dialog with a schedule-conflict title and a message that lists the names of the
 * conflicting sessions. getMessage reads the flag and the event list when the base class builds
 * the dialog, so callers must set both before the dialog is created.
 */
package com.sydato.android.app.fragment;

import com.sydato.android.R;
import com.sydato.android.guide.GuideEvent;

import java.util.ArrayList;
import java.util.List;

/** Tells that the session(s) being added overlap sessions already in My Schedule (named), and asks whether to add anyway. */
public class ScheduleConflictDialogFragment extends YesNoDialogFragment {

    private boolean mAddingMultipleEvents;
    private List<GuideEvent> mGuideEvents = new ArrayList<>();

    public void setAddingMultipleEvents(boolean addingMultipleEvents) {
        mAddingMultipleEvents = addingMultipleEvents;
    }

    public void setGuideEvents(List<GuideEvent> guideEvents) {
        // A null list is stored as empty, so getMessage then lists no names.
        mGuideEvents = guideEvents != null ? guideEvents : new ArrayList<GuideEvent>();
    }

    @Override
    protected String getTitle() {
        return getString(R.string.SCHEDULE_CONFLICT_TITLE);
    }

    @Override
    protected String getMessage() {
        StringBuilder names = new StringBuilder();
        for (GuideEvent event : mGuideEvents) {
            names.append("\n").append(event.getName());
        }
        // Example: events named A and B produce the chosen message, "\n", then "\nA\nB", so a
        // blank line comes before the names.
        return getString(mAddingMultipleEvents ? R.string.SCHEDULE_CONFLICT_MESSAGE_MULTIPLE : R.string.SCHEDULE_CONFLICT_MESSAGE)
                + "\n" + names;
    }
}
