/*
 * Holder for the placeholder row shown when there are no incoming requests. create inflates
 * view_no_incoming_request, and nothing is bound afterwards, so the layout alone defines the row.
 */
package com.sydato.android.app.activity.attendees;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.sydato.android.R;

/**
 * Row shown under the incoming-requests header when there are none.
 */
public class ViewHolderNoIncomingRequest extends RecyclerView.ViewHolder {

    public ViewHolderNoIncomingRequest(View itemView) {
        super(itemView);
    }

    public static RecyclerView.ViewHolder create(ViewGroup parent) {
        // The parent supplies the layout params, but the view is not attached, because the
        // RecyclerView adds it itself.
        return new ViewHolderNoIncomingRequest(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.view_no_incoming_request, parent, false));
    }
}
