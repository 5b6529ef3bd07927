package com.sydato.android.ui.view;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

/** A vertical LinearLayoutManager that can put a position at the top at once. */
public class LinearLayoutManagerWithCustomScrollers extends LinearLayoutManager {

    public LinearLayoutManagerWithCustomScrollers(Context context) {
        super(context);
    }

    /** Shows position at the top of the list. */
    public void snapToPosition(int position) {
        scrollToPositionWithOffset(position, 0);
    }

    /** Stops any scroll of recyclerView, then shows position at its top. */
    public void jumpToPosition(RecyclerView recyclerView, int position) {
        recyclerView.stopScroll();
        scrollToPositionWithOffset(position, 0);
    }
}
