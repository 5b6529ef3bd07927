/*
 * Feeds a RecyclerView with one TourTrackItemView per media track of a single tour.
 * setTourMediaTracks replaces the list and refreshes the view, and each row is bound with the
 * shared tour and its own track.
 */
package com.sydato.android.app.activity.tour;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.sydato.android.R;
import com.sydato.android.guide.GuideTour;
import com.sydato.android.guide.GuideTourMediaTrack;

import java.util.Collections;
import java.util.List;

public class TourTrackRecyclerAdapter extends RecyclerView.Adapter<TourTrackItemViewHolder> {

    /**
     * Starts empty so the list shows no rows until tracks are supplied.
     */
    private List<GuideTourMediaTrack> tracks = Collections.emptyList();
    private GuideTour tour;

    public void setTourMediaTracks(GuideTour tour, List<GuideTourMediaTrack> mediaTracks) {
        this.tour = tour;
        this.tracks = mediaTracks;
        // Triggers a full rebind of every visible row with the new tour and tracks.
        notifyDataSetChanged();
    }

    @Override
    public TourTrackItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The layout's root must be a TourTrackItemView, or this cast fails.
        TourTrackItemView tourTrackItemView = (TourTrackItemView) LayoutInflater.from(parent.getContext())
                .inflate(R.layout.tour_track_item, parent, false);
        return new TourTrackItemViewHolder(tourTrackItemView);
    }

    @Override
    public void onBindViewHolder(TourTrackItemViewHolder holder, int position) {
        holder.bindItem(tour, tracks.get(position));
    }

    @Override
    public int getItemCount() {
        return tracks.size();
    }
}
