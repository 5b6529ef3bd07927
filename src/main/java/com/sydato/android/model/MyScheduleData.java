package com.sydato.android.model;

import java.util.Date;
import java.util.List;

/**
 * Sessions picked in a session list, to add to or remove from My Schedule.
 */
public interface MyScheduleData {
    /**
     * The list positions of the picked sessions.
     */
    List<Integer> getPositions();

    /**
     * The start of the session at this list position.
     */
    Date getStartDate(int position);

    /**
     * The session id at this list position.
     */
    long getEventId(int position);
}
