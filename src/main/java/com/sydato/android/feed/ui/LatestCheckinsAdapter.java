/*
 * Shows the attendees behind a list of attendance records, in the records' order, by reusing the
 * attendee adapter's machinery. refresh clears the inherited state and queues an attendee search
 * for the current guide. onSearchAttendeesFinished, the parent's result hook, filters the results
 * against the records and hands them to setAllItems or, for a logged-in user, to
 * setAttendeeAndConnectionItems once connection users are fetched. Each branch there, like refresh
 * without a guide, ends with onRefreshFinished.
 */
package com.sydato.android.feed.ui;

import android.content.Context;

import com.sydato.android.app.activity.attendees.AttendeesAdapter;
import com.sydato.android.app.activity.attendees.connectionuser.ConnectionUser;
import com.sydato.android.app.activity.attendees.connectionuser.GetConnectionUsers;
import com.sydato.android.feed.model.Author;
import com.sydato.android.feed.model.card.Attendance;
import com.sydato.android.model.PublicUser;
import com.sydato.android.persistence.SearchAllAsync;
import com.sydato.android.persistence.SessionState;
import com.sydato.android.util.GlobalsUtil;

import java.util.ArrayList;
import java.util.List;

public class LatestCheckinsAdapter extends AttendeesAdapter {

    /* Class Main Variables */
    private List<Attendance> mAttendanceList;

    public LatestCheckinsAdapter(Context context, List<Attendance> attendanceList) {
        super(context, null, false);
        mAttendanceList = attendanceList;
    }
    @Override
    public void refresh(){
        onRefreshStarted();
        mNumIncomingRequestsToShow = 0;

        mItemListAll.clear();
        mConnectionUserMap.clear();

        int offset = 0;
        // Without a guide there is nothing to search, so the list is emptied and the refresh ends
        // at once.
        if (GlobalsUtil.GUIDE != null) {
            mCurrentSearch = new SearchAllAsync("", offset, GlobalsUtil.GUIDE, mContext);
            mCurrentSearch.setListener(searchAttendeesAsyncListener);
            mCurrentSearch.queue();
        } else {
            setAllItems(null);
            onRefreshFinished();
        }
    }

    @Override
    protected void onSearchAttendeesFinished(List<PublicUser> attendees) {
        // Output follows the order of mAttendanceList, with at most one attendee per attendance.
        // An attendee matches on id or on a legacy id. When either list is null, the list is emptied
        // and the refresh ends.
        if (mAttendanceList != null && attendees != null) {
            // Final so the connection-user callback below can capture it.
            final List<PublicUser> checkInCardList = new ArrayList<>();

            for (Attendance attendance : mAttendanceList) {
                if (attendance != null && attendance.getUser() != null) {
                    Author user = attendance.getUser();
                    for (PublicUser attendeeUser : attendees) {
                        if (attendeeUser != null && (user.getId().equals(attendeeUser.getId())
                                || (user.getIdLegacy() != null && user.getIdLegacy().equals(attendeeUser.getIdLegacy())))) {
                            checkInCardList.add(attendeeUser);
                            break;
                        }
                    }
                }
            }

            // For logged-in users, connection users for the guide are fetched first, and the items
            // are set only inside the callback.
            if (SessionState.getInstance(mContext).isUserLoggedIn() ) {
                new GetConnectionUsers(mContext, true, GlobalsUtil.GUIDE_ID) {
                    @Override
                    protected void onPostExecute(List<ConnectionUser> connectionUsers) {
                        // With null connection users, setAttendeeAndConnectionItems is skipped,
                        // yet the refresh still finishes.
                        if (connectionUsers != null) {
                            setAttendeeAndConnectionItems(checkInCardList, connectionUsers, false);
                        }
                        onRefreshFinished();
                    }
                }.execute();

            } else {
                setAllItems(checkInCardList);
                onRefreshFinished();
            }
        } else {
            setAllItems(null);
            onRefreshFinished();
        }
    }

    /**
     * Hooks that subclasses may override; both are empty here.
     */
    protected void onRefreshStarted() {
    }

    protected void onRefreshFinished() {
    }
}
