/*
 * Holds the attendees a people search found in one section that starts empty, so the getter never
 * returns null unless null is set.
 */
package com.sydato.android.model;

import com.sydato.android.appguidedatabase.Attendee;

/**
 * The result of a people search.
 */
public class SearchResult {
    private SectionResult<Attendee> mOtherAttendees = new SectionResult<>();

    public SectionResult<Attendee> getOtherAttendees() {
        return mOtherAttendees;
    }

    public void setOtherAttendees(SectionResult<Attendee> otherAttendees) {
        mOtherAttendees = otherAttendees;
    }
}
