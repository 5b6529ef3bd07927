/*
 * Builds the latest check-ins card. configure writes the attendee count, sets a button that opens
 * AttendeesActivity for the current guide, and fills a vertical attendee list through a
 * LatestCheckinsAdapter subclass. That subclass hides the list and shows a progress view while the
 * adapter refreshes, then swaps them back. Tapping an attendee row looks up the user at that row's
 * adapter position and opens their public profile, logging the interaction. A null latestCheckIn
 * still renders: the count is zero, the adapter receives a null list, and an empty card type is
 * tracked.
 */
package com.sydato.android.feed.ui;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sydato.android.R;
import com.sydato.android.app.activity.attendees.AttendeesActivity;
import com.sydato.android.app.activity.attendees.publicprofile.PublicProfileActivity;
import com.sydato.android.feed.model.card.LatestCheckIn;
import com.sydato.android.model.PublicUser;
import com.sydato.android.util.AnalyticsTrackerUtil;
import com.sydato.android.util.FeedUtil;
import com.sydato.android.util.GlobalsUtil;

public class ViewHolderLatestCheckIn extends RecyclerView.ViewHolder {

    public ViewHolderLatestCheckIn(View itemView) {
        super(itemView);
    }

    public static ViewHolderLatestCheckIn create(ViewGroup parent) {
        return new ViewHolderLatestCheckIn(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.feed_card_latest_check_in, parent, false));
    }

    public static void configure(RecyclerView.ViewHolder viewHolder,final  LatestCheckIn latestCheckIn) {

        final Context context = viewHolder.itemView.getContext();
        TextView checkedInAttendeesCount = (TextView)viewHolder.itemView.findViewById(R.id.checkInCount);
        // Stays 0 when latestCheckIn or its attendance list is null. With 5 attendees, the
        // LATEST_CHECK_IN_COUNT plural is chosen for quantity 5 and 5 fills its placeholder.
        int checkInCount = 0;

        if (latestCheckIn != null && latestCheckIn.getAttendanceList() != null) {
            checkInCount = latestCheckIn.getAttendanceList().size();
        }

        checkedInAttendeesCount.setText(context.getResources().getQuantityString(R.plurals.LATEST_CHECK_IN_COUNT, checkInCount, checkInCount));

        TextView viewAttendeeButton = (TextView)viewHolder.itemView.findViewById(R.id.viewAllAttendeesButton);
        viewAttendeeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FeedUtil.trackCardInteraction(latestCheckIn != null ? latestCheckIn.getCardType() : "", AnalyticsTrackerUtil.FEED_INTERACTION_TYPE.VIEW_ATTENDEES);
                viewAllAttendies(v.getContext());
            }
        });

        final RecyclerView attendeesRecyclerView = (RecyclerView) viewHolder.itemView.findViewById(R.id.checkedInAttendees);
        // A new layout manager and a new adapter are attached on every bind, replacing those from
        // any earlier bind of this view.
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        attendeesRecyclerView.setLayoutManager(layoutManager);

        final View progress = viewHolder.itemView.findViewById(R.id.latestCheckInCardProgress);

        // Both overrides call super first, keeping the base refresh behaviour, and then toggle the
        // progress and list views.
        final LatestCheckinsAdapter adapter = new LatestCheckinsAdapter(context, latestCheckIn != null ? latestCheckIn.getAttendanceList() : null) {
            @Override
            protected void onRefreshStarted() {
                super.onRefreshStarted();
                attendeesRecyclerView.setVisibility(View.GONE);
                progress.setVisibility(View.VISIBLE);
            }

            @Override
            protected void onRefreshFinished() {
                super.onRefreshFinished();
                progress.setVisibility(View.GONE);
                attendeesRecyclerView.setVisibility(View.VISIBLE);
            }
        };
        View.OnClickListener attendeeClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (attendeesRecyclerView != null && adapter != null) {
                    // The tapped row's adapter position maps the tap to a user; when getItem
                    // returns null, nothing is opened or tracked.
                    int position = attendeesRecyclerView.getChildAdapterPosition(v);
                    PublicUser user = adapter.getItem(position);
                    if (user != null) {
                        PublicProfileActivity.start(context, user, GlobalsUtil.GUIDE_ID);
                        FeedUtil.trackCardInteraction(latestCheckIn != null ? latestCheckIn.getCardType() : "", AnalyticsTrackerUtil.FEED_INTERACTION_TYPE.VIEW_USER_PROFILE, user.getIdLegacy());
                    }
                }
            }
        };
        adapter.setOnClickListener(attendeeClickListener);

        // The refresh is started before the adapter is attached to the list.
        adapter.refresh();
        attendeesRecyclerView.setAdapter(adapter);
    }

    private static void viewAllAttendies(Context context) {
        Intent intent = new Intent(context, AttendeesActivity.class);
        // The guide id is stored as an int under "guideId", so AttendeesActivity must read that
        // extra as an int.
        intent.putExtra("guideId", (int) GlobalsUtil.GUIDE_ID);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
