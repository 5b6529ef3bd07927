/*
 * Inflates the empty-feed card layout for RecyclerView; there is no configure step, so the view
 * stays exactly as inflated.
 */
package com.sydato.android.feed.ui;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.sydato.android.R;

public class ViewHolderEmpty extends RecyclerView.ViewHolder {

    public ViewHolderEmpty(View itemView) {
        super(itemView);
    }

    public static ViewHolderEmpty create(ViewGroup parent) {
        return new ViewHolderEmpty(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.view_empty_wifi, parent, false));
    }
}
