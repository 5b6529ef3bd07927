/*
 * Loads and arranges a guide's attendees. refresh clears the cached state and queues a
 * SearchAllAsync with an empty query and offset 0. Its listener passes the other-attendees items
 * to onSearchAttendeesFinished. When the user is logged in, a second background task fetches this
 * guide's connections, including pending ones. setAttendeeAndConnectionItems then swaps each
 * attendee for its ConnectionUser and puts inbound requests on top. mConnectionUserMap is rebuilt
 * on each of these passes.
 */
package com.sydato.android.app.activity.attendees;

import android.content.Context;
import android.view.View;

import com.sydato.android.R;
import com.sydato.android.app.activity.attendees.connectionuser.ConnectionUser;
import com.sydato.android.app.activity.attendees.connectionuser.GetConnectionUsers;
import com.sydato.android.app.activity.user_profile.PublicUserRecyclerViewAdapter;
import com.sydato.android.model.PublicUser;
import com.sydato.android.model.SearchResult;
import com.sydato.android.persistence.SearchAllAsync;
import com.sydato.android.persistence.SessionState;
import com.sydato.android.util.GlobalsUtil;
import com.sydato.android.util.Guide;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The attendees of a guide (from the guide's attendee table), each in its connection form when the
 * logged-in user is connected to them.
 */
public class AttendeesAdapter extends PublicUserRecyclerViewAdapter<PublicUser> {

    protected int mNumIncomingRequestsToShow = 0;
    /**
     * Keyed by user id; rebuilt from the fetched connections in setAttendeeAndConnectionItems and
     * emptied by refresh.
     */
    protected Map<String, ConnectionUser> mConnectionUserMap = new HashMap<>();
    /**
     * Set by refresh and set back to null when that search reports its result.
     */
    protected SearchAllAsync mCurrentSearch;
    /**
     * Starts as the global guide; setGuide replaces it, possibly with null.
     */
    protected Guide mGuide = GlobalsUtil.GUIDE;

    protected SearchAllAsync.Listener searchAttendeesAsyncListener = new SearchAllAsync.Listener() {
        @Override
        public void onSearchFinished(SearchResult result) {
            mCurrentSearch = null;
            List<PublicUser> attendees = null;
            // Any null level in the result (the result, its other attendees or their items) leaves
            // the list null, and the null is passed on.
            if (result != null && result.getOtherAttendees() != null && result.getOtherAttendees().getItems() != null) {
                attendees = new ArrayList<PublicUser>(result.getOtherAttendees().getItems());
            }
            onSearchAttendeesFinished(attendees);
        }
    };

    public AttendeesAdapter(Context context, View.OnClickListener onClickListener, boolean showAlphabetHeaders) {
        super(context, onClickListener, showAlphabetHeaders);
    }

    public void setGuide(Guide guide) {
        mGuide = guide;
    }

    @Override
    public void refresh() {
        mItemListAll.clear();
        mConnectionUserMap.clear();
        // Without a guide nothing is searched, and the list is set right away with null items.
        if (mGuide == null) {
            setAllItems(null);
            return;
        }
        // An empty query at offset 0 asks for the whole attendee list from the start.
        mCurrentSearch = new SearchAllAsync("", 0, mGuide, mContext);
        mCurrentSearch.setListener(searchAttendeesAsyncListener);
        mCurrentSearch.queue();
    }

    protected void onSearchAttendeesFinished(final List<PublicUser> attendees) {
        // When there are no attendees or the user is logged out, the connection request is skipped
        // and the attendees are shown as they are.
        if (attendees == null || !SessionState.getInstance(mContext).isUserLoggedIn()) {
            setAllItems(attendees);
            return;
        }
        // The guide id is widened to a Long, so the guide-filtered request is used; includePending
        // is true, so inbound requests come back as well.
        new GetConnectionUsers(mContext, true, (long) mGuide.getGuideId()) {
            @Override
            protected void onPostExecute(List<ConnectionUser> connectionUsers) {
                // A null list means the user was logged out or the request failed, and the plain
                // attendees are shown instead.
                if (connectionUsers != null) {
                    setAttendeeAndConnectionItems(attendees, connectionUsers, true);
                } else {
                    setAllItems(attendees);
                }
            }
        }.execute();
    }

    /**
     * Lists the attendees, each replaced by its ConnectionUser when there is one; with
     * showIncomingRequests the requests made to the user ("inbound") come first.
     */
    public void setAttendeeAndConnectionItems(List<PublicUser> attendees, List<ConnectionUser> connectionUsers,
                                              boolean showIncomingRequests) {
        mConnectionUserMap.clear();
        List<AttendeeAdapterItem> incoming = new ArrayList<>();
        for (ConnectionUser connectionUser : connectionUsers) {
            mConnectionUserMap.put(connectionUser.getId(), connectionUser);
            // Inbound requests become rows of view type 2, whether or not that user is also an
            // attendee; the same ConnectionUser object can then also replace the attendee in the
            // main rows below.
            if (showIncomingRequests && "inbound".equals(connectionUser.getStatus())) {
                incoming.add(new AttendeeAdapterItem(connectionUser, 2));
            }
        }
        List<PublicUser> items = new ArrayList<>();
        for (PublicUser attendee : attendees) {
            ConnectionUser connectionUser = mConnectionUserMap.get(attendee.getId());
            // Example: attendees A and B, with connections B (active) and C (inbound), give the
            // rows C as an incoming row, then A and B's ConnectionUser.
            items.add(connectionUser != null ? connectionUser : attendee);
        }
        setAllItems(items);
        // addItems at index 0 runs after setAllItems, so the incoming rows come before the
        // attendee rows.
        if (!incoming.isEmpty()) {
            addItems(incoming, 0);
        }
    }

    @Override
    protected int getEmptyViewLayoutResource() {
        return R.layout.view_empty_attendees;
    }
}
