/*
 * start packs the guide id as GuideParams extras, the tour id as a decimal string under "id", and
 * the track id as a long. onCreate reads them back and loads the tour name, the matching track
 * title and the stops from the guide's TourPersistence. It also reads the stored position from
 * TourPreferences. The stop shown is the one ranked one above that position, falling back to the
 * first stop. Its rank is written back as the new progress.
 */
package com.sydato.android.app.activity.tour;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.widget.TextView;

import com.sydato.android.R;
import com.sydato.android.guide.GuideTour;
import com.sydato.android.guide.GuideTourMediaTrack;
import com.sydato.android.guide.GuideTourStop;
import com.sydato.android.model.GuideParams;
import com.sydato.android.persistence.Persistence;
import com.sydato.android.util.Guide;

import java.util.List;

/**
 * Walks a tour with one media track: shows the tour, the track and the stop it is at. Each start
 * moves on to the stop after the stored one (the first stop when none is stored) and stores it.
 */
public class TourNavigationActivity extends AppCompatActivity {

    private static final String EXTRA_TRACK_ID = "trackId";

    public static void start(Context context, long guideId, long tourId, long trackId) {
        Intent intent = new Intent(context, TourNavigationActivity.class);
        // The guide id is narrowed to int for GuideParams; ids above Integer.MAX_VALUE wrap
        // around.
        new GuideParams((int) guideId).setAsExtras(intent);
        // Stored as a string because onCreate reads "id" with getStringExtra.
        intent.putExtra("id", Long.toString(tourId));
        intent.putExtra(EXTRA_TRACK_ID, trackId);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tour_navigation);

        Guide guide = new GuideParams(getIntent().getExtras()).getGuide();
        TourPersistence tourPersistence = guide != null ? Persistence.TOUR_PERSISTENCE.get(guide.getGuideId()) : null;
        String tourIdStr = getIntent().getStringExtra("id");
        // A missing or empty id falls back to tour 0; a non-numeric one throws
        // NumberFormatException.
        long tourId = TextUtils.isEmpty(tourIdStr) ? 0L : Long.valueOf(tourIdStr);
        long trackId = getIntent().getLongExtra(EXTRA_TRACK_ID, -1);
        // Without a guide or its persistence the layout stays unfilled. This return also
        // guarantees guide is non-null below.
        if (tourPersistence == null) {
            return;
        }

        GuideTour tour = tourPersistence.getGuideTour(tourId);
        ((TextView) findViewById(R.id.tourName)).setText(tour != null ? tour.getName() : "");
        // Every track is checked; a match sets the title, and no match leaves the layout's text.
        for (GuideTourMediaTrack track : tourPersistence.getTourMediaTracks(tourId)) {
            if (track.getId() == trackId) {
                ((TextView) findViewById(R.id.trackTitle)).setText(track.getTitle());
            }
        }

        TourPreferences tourPreferences = Persistence.TOUR_PREFERENCES.get();
        float position = tourPreferences.getCurrentStopPosition(guide.getProductIdentifier(), tourId);
        // Example: stored position 2.0 looks up rank 3.0. The default -1, also written by
        // start-over, skips the lookup.
        GuideTourStop stop = position >= 0 ? tourPersistence.getTourStopByRank(tourId, position + 1) : null;
        // No stop at that rank, for example past the last stop, falls back to the first stop in
        // the list.
        if (stop == null) {
            List<GuideTourStop> stops = tourPersistence.getTourStops(tourId);
            stop = stops.isEmpty() ? null : stops.get(0);
        }
        if (stop != null) {
            ((TextView) findViewById(R.id.stopName)).setText(stop.getName());
            // Progress is written only on a fresh start, so a configuration change does not
            // advance the tour a second time.
            if (savedInstanceState == null && stop.getRank() != null) {
                tourPreferences.setProgress(guide.getProductIdentifier(), tourId, stop.getRank(), trackId);
            }
        }
    }
}
