/*
 * Holder for a regular user row. create inflates view_attendee_row, whose root must be an
 * AttendeeItemView. The static configure binds any holder with such a root: it fills the row from
 * the user, with or without a keyline, and sets the row's click listener.
 */
package com.sydato.android.app.activity.attendees;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.sydato.android.R;
import com.sydato.android.model.PublicUser;

/**
 * A user row of PublicUserRecyclerViewAdapter.
 */
public class ViewHolderPublicUser extends RecyclerView.ViewHolder {

    public ViewHolderPublicUser(View itemView) {
        super(itemView);
    }

    public static RecyclerView.ViewHolder create(ViewGroup parent) {
        return new ViewHolderPublicUser(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.view_attendee_row, parent, false));
    }

    /**
     * Binds any holder whose view is an AttendeeItemView (this one and ViewHolderAttendee).
     */
    public static void configure(RecyclerView.ViewHolder holder, AttendeeItemView.ItemActionListener itemActionListener,
                                 View.OnClickListener onClickListener, PublicUser user, boolean showKeyline) {
        ((AttendeeItemView) holder.itemView).setUser(user, showKeyline);
        // The listener receives only the row view; callers find the user from the view's adapter
        // position, as AttendeesActivity does.
        holder.itemView.setOnClickListener(onClickListener);
    }
}
