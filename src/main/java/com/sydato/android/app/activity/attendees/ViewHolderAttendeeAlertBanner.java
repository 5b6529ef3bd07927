/*
 * Holder for a banner row at the head of a user list. create inflates view_attendee_alert_banner,
 * and the holder binds no data of its own.
 */
package com.sydato.android.app.activity.attendees;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.sydato.android.R;

/**
 * Banner row at the head of a user list.
 */
public class ViewHolderAttendeeAlertBanner extends RecyclerView.ViewHolder {

    public ViewHolderAttendeeAlertBanner(View itemView) {
        super(itemView);
    }

    public static RecyclerView.ViewHolder create(ViewGroup parent) {
        // The parent supplies the layout params, but the view is not attached, because the
        // RecyclerView adds it itself.
        return new ViewHolderAttendeeAlertBanner(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.view_attendee_alert_banner, parent, false));
    }
}
