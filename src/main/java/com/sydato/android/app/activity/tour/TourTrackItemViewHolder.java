/*
 * Holds a TourTrackItemView for a RecyclerView and forwards each bind of a tour and one of its
 * tracks to that view.
 */
package com.sydato.android.app.activity.tour;

import android.support.v7.widget.RecyclerView;

import com.sydato.android.guide.GuideTour;
import com.sydato.android.guide.GuideTourMediaTrack;

public class TourTrackItemViewHolder extends RecyclerView.ViewHolder {

    private final TourTrackItemView tourTrackItemView;

    /**
     * Takes the concrete view type so bindItem can call it without a cast.
     */
    public TourTrackItemViewHolder(TourTrackItemView itemView) {
        super(itemView);
        this.tourTrackItemView = itemView;
    }

    public void bindItem(GuideTour tour, GuideTourMediaTrack track) {
        tourTrackItemView.bindTourTrack(tour, track);
    }
}
