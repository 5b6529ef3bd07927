/*
 * Holder for the row that expands or shrinks the incoming-request list. create inflates
 * view_adjust_incoming_request. configure sets the row's label from the action and adds a click
 * listener that posts that same action on the default EventBus. The holder keeps no state of its
 * own; whoever subscribes to the event changes the list.
 */
package com.sydato.android.app.activity.attendees;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sydato.android.R;

import de.greenrobot.event.EventBus;

/**
 * "View all" / "View less" row under the incoming requests; a tap posts AdjustIncomingRequestsEvent.
 */
public class ViewHolderAdjustIncomingRequest extends RecyclerView.ViewHolder {

    public ViewHolderAdjustIncomingRequest(View itemView) {
        super(itemView);
    }

    public static RecyclerView.ViewHolder create(ViewGroup parent) {
        return new ViewHolderAdjustIncomingRequest(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.view_adjust_incoming_request, parent, false));
    }

    public static void configure(RecyclerView.ViewHolder holder,
                                 final AdjustIncomingRequestsEvent.IncomingRequestViewAction action) {
        // The cast requires the root of view_adjust_incoming_request to be a TextView.
        TextView text = (TextView) holder.itemView;
        text.setText(action == AdjustIncomingRequestsEvent.IncomingRequestViewAction.VIEW_ALL ?
                R.string.VIEW_ALL : R.string.VIEW_LESS);
        // A new listener is set on each bind, so a recycled holder posts the action of its latest
        // bind.
        text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBus.getDefault().post(new AdjustIncomingRequestsEvent(action));
            }
        });
    }
}
