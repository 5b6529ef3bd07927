/*
 * Screen that lists the audio tracks of one tour for the user to pick from. start packs the guide
 * parameters and the tour id as a string under "id" into the intent, and onCreate parses them
 * back, opens tour persistence for a positive guide id and hands the tour and its tracks to the
 * adapter. Each row view reads the same intent extras on its own and finishes this activity once
 * navigation begins.
 */
package com.sydato.android.app.activity.tour;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.MenuItem;
import android.widget.LinearLayout;

import com.sydato.android.R;
import com.sydato.android.guide.GuideTour;
import com.sydato.android.guide.GuideTourMediaTrack;
import com.sydato.android.model.GuideParams;
import com.sydato.android.persistence.Persistence;
import com.sydato.android.ui.view.DividerItemDecoration;
import com.sydato.android.util.Guide;

import java.util.List;

public class TourTrackSelectionActivity extends AppCompatActivity {

    private long guideId = 0;
    private long tourId;
    private String productIdentifier;
    private TourPersistence tourPersistence;
    private LinearLayout trackList;
    private RecyclerView tourTrackRecyclerView;
    private TourTrackRecyclerAdapter tourTrackAdapter;
    private GuideTour tour;
    private TourPreferences tourPreferences;
    private TourMetrics tourMetrics;

    public static void start(Context context, long guideId, long tourId) {
        Intent intent = new Intent(context, TourTrackSelectionActivity.class);
        new GuideParams((int) guideId).setAsExtras(intent);
        // The id travels as a string; both this activity and TourTrackItemView parse it back with
        // Long.valueOf.
        intent.putExtra("id", Long.toString(tourId));
        context.startActivity(intent);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home button shows a close icon and simply ends the screen.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tour_track_selection);
        extractIntentExtras();

        tourPreferences = Persistence.TOUR_PREFERENCES.get();
        // With no valid guide id there is no persistence, and the track list stays empty.
        tourPersistence = guideId > 0 ? Persistence.TOUR_PERSISTENCE.get(guideId) : null;

        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(R.string.select_audio_track);
            getSupportActionBar().setHomeAsUpIndicator(R.drawable.close);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        tourTrackRecyclerView = (RecyclerView) findViewById(R.id.tourTrackRecyclerView);
        tourTrackRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        tourTrackAdapter = new TourTrackRecyclerAdapter();
        tourTrackRecyclerView.setAdapter(tourTrackAdapter);
        tourTrackRecyclerView.addItemDecoration(new DividerItemDecoration(this, R.drawable.tour_track_list_divider));

        // The tour is looked up by the id from the intent and its tracks fill the adapter in one
        // call.
        if (tourPersistence != null) {
            tour = tourPersistence.getGuideTour(tourId);
            List<GuideTourMediaTrack> mediaTracks = tourPersistence.getTourMediaTracks(tour.getId());
            tourTrackAdapter.setTourMediaTracks(tour, mediaTracks);
        }
    }

    /**
     * Guide id and tour id stay 0 and the product identifier empty when extras are missing; parse
     * errors are swallowed, leaving whatever was set before the failure.
     */
    private void extractIntentExtras() {
        if (getIntent() != null) {
            Bundle extras = getIntent().getExtras();
            if (extras != null) {
                try {
                    GuideParams guideParams = new GuideParams(extras);
                    Guide guide = guideParams.getGuide();
                    guideId = guide != null ? guide.getGuideId() : 0;
                    productIdentifier = guide != null ? guide.getProductIdentifier() : "";

                    String tourIdStr = extras.getString("id", "");
                    tourId = TextUtils.isEmpty(tourIdStr) ? 0L : Long.valueOf(tourIdStr);
                } catch (RuntimeException re) {
                }
            }
        }
    }
}
