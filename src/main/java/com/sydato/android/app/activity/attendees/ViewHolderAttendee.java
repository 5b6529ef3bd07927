/*
 * Holder for a user row in the incoming-requests part. create inflates view_attendee_row, the same
 * layout ViewHolderPublicUser uses, so ViewHolderPublicUser.configure binds this holder too.
 */
package com.sydato.android.app.activity.attendees;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.sydato.android.R;

/**
 * A user row under the incoming requests (types 2, 6 and 7); bound by ViewHolderPublicUser.
 */
public class ViewHolderAttendee extends RecyclerView.ViewHolder {

    public ViewHolderAttendee(View itemView) {
        super(itemView);
    }

    public static RecyclerView.ViewHolder create(ViewGroup parent) {
        // The parent supplies the layout params, but the view is not attached, because the
        // RecyclerView adds it itself.
        return new ViewHolderAttendee(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.view_attendee_row, parent, false));
    }
}
