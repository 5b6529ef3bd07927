/*
 * Popup offering to resume or restart a tour. Its two labels share one click handler. bind must
 * run before show so that tourId, trackId and the resume text are set. Either label dismisses the
 * popup and opens TourNavigationActivity for the bound tour and track. Start-over first resets the
 * stored progress to -1, so navigation begins at the first stop.
 */
package com.sydato.android.app.activity.tour;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.sydato.android.R;
import com.sydato.android.activity.ObservableActivity;
import com.sydato.android.guide.GuideTourMediaTrack;

import java.util.List;

/**
 * Offers to resume a started tour at its next stop, or to start it over, below the anchor.
 */
public class TourResumePopupView extends PopupWindow implements View.OnClickListener {

    private final View anchor;
    private final ObservableActivity activity;
    private final TourPreferences tourPreferences;
    private final String productIdentifier;
    private final long guideId;
    private final TextView resumeLabel;
    private long tourId;
    private long trackId;

    public TourResumePopupView(View anchor, ObservableActivity activity, TourPreferences tourPreferences,
                               String productIdentifier, long guideId) {
        // The true argument makes the popup focusable, so it takes input away from the activity
        // while shown.
        super(LayoutInflater.from(activity).inflate(R.layout.view_tour_resume_popup, null),
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        this.anchor = anchor;
        this.activity = activity;
        this.tourPreferences = tourPreferences;
        this.productIdentifier = productIdentifier;
        this.guideId = guideId;
        setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        resumeLabel = (TextView) getContentView().findViewById(R.id.resumeTourLabel);
        resumeLabel.setOnClickListener(this);
        getContentView().findViewById(R.id.startOverLabel).setOnClickListener(this);
    }

    /**
     * Uses the stored track when it is one of the tour's tracks, else the first track.
     */
    public void bind(long tourId, String stopNum, long trackId, List<GuideTourMediaTrack> tracks) {
        this.tourId = tourId;
        // Starts from the first track, or from the given id when the list is empty, and keeps the
        // given id only if a track matches it. Example: tracks 5 and 7 with stored 7 gives 7;
        // stored 9 gives 5.
        this.trackId = tracks.isEmpty() ? trackId : tracks.get(0).getId();
        for (GuideTourMediaTrack track : tracks) {
            if (track.getId() == trackId) {
                this.trackId = trackId;
            }
        }
        // stopNum is inserted as given into the RESUME_AT_STOP text.
        resumeLabel.setText(activity.getString(R.string.RESUME_AT_STOP, stopNum));
    }

    public void show() {
        showAsDropDown(anchor);
    }

    @Override
    public void onClick(View v) {
        // Resume leaves the stored progress alone; TourNavigationActivity then moves to the stop
        // after it.
        if (v.getId() == R.id.startOverLabel) {
            // -1 marks the tour as not started, so navigation begins at the first stop; the bound
            // track is kept.
            tourPreferences.setProgress(productIdentifier, tourId, -1, trackId);
        }
        dismiss();
        TourNavigationActivity.start(activity, guideId, tourId, trackId);
    }
}
