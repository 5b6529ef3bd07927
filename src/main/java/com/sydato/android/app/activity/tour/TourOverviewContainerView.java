/*
 * Fills a tour overview screen from the guide and tour named in the hosting activity's intent
 * extras, and decides what its action button does. The constructor reads the extras and opens tour
 * persistence for the guide. onFinishInflate binds the child views and sets the button label. Each
 * attach to the window re-runs refresh, which sets map visibility, cover, name, description, stop
 * names and the distance and time line. A tap on the button offers to resume from a saved stop,
 * downloads the single track's media before starting navigation, or opens track selection. The
 * tourId and tracks fields are shared by all of these and may be filled in later by getTour.
 */
package com.sydato.android.app.activity.tour;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.sydato.android.R;
import com.sydato.android.activity.ActivityDelegate;
import com.sydato.android.activity.ObservableActivity;
import com.sydato.android.app.activity.tour.media.DownloadMediaDialogFragment;
import com.sydato.android.app.activity.tour.media.RetryDownloadMediaDialogFragment;
import com.sydato.android.app.activity.tour.media.TourMediaFileManager;
import com.sydato.android.guide.GuideTour;
import com.sydato.android.guide.GuideTourMediaTrack;
import com.sydato.android.guide.GuideTourStop;
import com.sydato.android.model.GuideParams;
import com.sydato.android.persistence.GuideBundle;
import com.sydato.android.persistence.GuideBundleFactory;
import com.sydato.android.persistence.Persistence;
import com.sydato.android.util.DrawableUtil;
import com.sydato.android.util.Guide;
import com.sydato.android.util.Util1;
import com.squareup.picasso.Picasso;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class TourOverviewContainerView extends FrameLayout {

    /**
     * Zero means no guide was read from the extras, and tour persistence is only opened for a
     * positive id.
     */
    private long guideId = 0;
    private ImageView coverImageView;
    private TextView nameView;
    private TextView durationView;
    private TourDescriptionView descriptionView;
    private TourOverviewStopsView stopListView;

    private View actionButton;
    private TextView beginTourLabel;
    private GuideParams params;
    private final TourPersistence tourPersistence;
    private String productIdentifier;
    /**
     * Zero until it is set from the "id" extra or adopted from the first stored tour by getTour.
     */
    private long tourId;
    /**
     * Media tracks of tourId, ordered by id; stays null when there is no tour persistence.
     */
    private List<GuideTourMediaTrack> tracks;
    /**
     * This dialog and retryDialog are created on each single-track tap and are read later by the
     * dialog listeners, so those listeners rely on such a tap having happened first.
     */
    private DownloadMediaDialogFragment downloadMediaDialog;
    private TourResumePopupView resumePopupView;
    private TourMediaFileManager tourMediaFileManager;
    private final TourPreferences tourPreferences;
    private final TourMetrics tourMetrics;
    private RetryDownloadMediaDialogFragment retryDialog;
    private final ObservableActivity activity;
    private TourOverviewMapView mapView;

    public TourOverviewContainerView(final Context context, final AttributeSet attrs) {
        super(context, attrs);

        // The hosting context must be an ObservableActivity; any other context makes this cast
        // throw.
        this.activity = (ObservableActivity) context;
        // Registered here and again on each attach (a repeat is ignored), and unregistered in
        // onDetachedFromWindow, so a reattached view follows resumes again.
        this.activity.activityObservable.register(activityObserver);

        // Must run before persistence is opened, because it sets guideId, productIdentifier and
        // tourId, which the next lines read.
        extractIntentExtras();
        this.tourPreferences = Persistence.TOUR_PREFERENCES.get();
        // A guide id of zero or less leaves persistence null, and every method that needs it then
        // does nothing.
        this.tourPersistence = guideId > 0 ? Persistence.TOUR_PERSISTENCE.get(guideId) : null;
        this.tourMetrics = new TourMetrics();
        this.tourMediaFileManager = new TourMediaFileManager(productIdentifier, tourPersistence);

        if (tourPersistence != null) {
            tracks = tourPersistence.getTourMediaTracks(tourId);
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        mapView = (TourOverviewMapView) findViewById(R.id.mapView);
        coverImageView = (ImageView) findViewById(R.id.coverImage);
        nameView = (TextView) findViewById(R.id.name);
        durationView = (TextView) findViewById(R.id.tourDuration);
        descriptionView = (TourDescriptionView) findViewById(R.id.description);
        stopListView = (TourOverviewStopsView) findViewById(R.id.stopList);
        actionButton = findViewById(R.id.actionButton);
        actionButton.setOnClickListener(actionClickListener);

        ImageView actionIcon = (ImageView) findViewById(R.id.actionIcon);
        Drawable drawable = DrawableUtil
            .tint(getContext(), R.drawable.ic_map_pointer, R.color.button_primary_bgd);

        actionIcon.setImageDrawable(drawable);

        beginTourLabel = (TextView) findViewById(R.id.beginTourLabel);
        // This is the first call to getTour. When no tour id came in the intent, it adopts the
        // first stored tour's id into tourId and loads that tour's tracks.
        setActionButtonLabel();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        this.activity.activityObservable.register(activityObserver);
        // Reloads all tour content on every attach, so a reattached view shows current data.
        refresh();
    }

    @Override
    protected void onDetachedFromWindow() {
        this.activity.activityObservable.unregister(activityObserver);
        super.onDetachedFromWindow();
    }

    private void refresh() {

        setMapView();
        GuideTour tour = getTour();
        // Map visibility is set even when no tour is found; the other views keep their inflated
        // content in that case.
        if (tour != null) {
            setCoverImage(tour);
            setName(tour);
            setDescription(tour);
            setStopList(tour);
            setDuration(tour);
        }
    }

    private void setMapView() {
        boolean playServicesAvailable = Util1.isGooglePlayServicesAvailable(getContext());
        mapView.setVisibility(playServicesAvailable ? View.VISIBLE : View.GONE);
    }

    private void setCoverImage(GuideTour tour) {
        final int coverPlaceHolder = R.drawable.cover_placeholder;
        // Without a product identifier there is no guide bundle to resolve the cover file from, so
        // the placeholder itself is loaded as the image.
        if (!TextUtils.isEmpty(productIdentifier)) {
            GuideBundle guideBundle = GuideBundleFactory.get(productIdentifier, getContext());
            Picasso.with(getContext())
                    .load(guideBundle.getFileUri(tour.getCover()))
                    .fit()
                    .centerCrop()
                    .placeholder(coverPlaceHolder)
                    .into(coverImageView);
        } else {
            Picasso.with(getContext())
                    .load(coverPlaceHolder)
                    .fit()
                    .centerCrop()
                    .placeholder(coverPlaceHolder)
                    .into(coverImageView);
        }
    }

    private void setName(GuideTour tour) {
        nameView.setText(tour.getName());
    }

    private void setDuration(GuideTour tour) {
        if (tourPersistence != null) {
            List<GuideTourStop> tourStops = tourPersistence.getTourStops(tour.getId());
            TourDistanceCalculator distanceCalculator = new TourDistanceCalculator(tourPersistence, tourStops);
            double distance = distanceCalculator.getTotalTourDistance();
            double distMiles = distanceCalculator.convertToMiles(distance);
            String totalDistance = "";
            try {
                // One optional decimal place with half-even rounding: 3.14 miles shows as "3.1"
                // and 2.0 as "2".
                DecimalFormat formatter = new DecimalFormat("#.#");
                totalDistance = formatter.format(distMiles);
            } catch (IllegalArgumentException exception) {
                // the distance stays empty when it can't be formatted
            }
            TourTimeCalculator tourTimeCalculator = new TourTimeCalculator(tourPersistence, productIdentifier, tourStops);
            // The time estimate is given the distance as the calculator returned it, not the
            // converted miles value.
            long time = tourTimeCalculator.getTimeRemaining(getContext(), 0, distance);
            String totalTime = tourTimeCalculator.intervalToHumanReadableTime(getContext(), time);
            // The formatted distance and the readable time fill the two arguments of the
            // TOUR_DURATION string.
            String durationText = getResources().getString(R.string.TOUR_DURATION, totalDistance, totalTime);
            durationView.setText(durationText);
        }
    }

    private void setDescription(GuideTour tour) {
        String description = (tour != null) ? tour.getDescription() : "";
        descriptionView.setColorForBackground(R.color.app_bgd);
        descriptionView.setDescription(description);
    }

    private void setStopList(GuideTour tour) {
        if (tourPersistence != null) {
            // Names come out in ascending rank order because getTourStops sorts by rank.
            List<GuideTourStop> tourStops = tourPersistence.getTourStops(tour.getId());
            List<String> names = new ArrayList<>();
            for (GuideTourStop tourStop : tourStops) {
                names.add(tourStop.getName());
            }
            stopListView.setStops(names);
        }
    }

    private void setActionButtonLabel() {
        GuideTour tour = getTour();
        if (tour != null) {
            // A negative saved position gives the Begin label; zero or more gives Resume.
            float position = tourPreferences.getCurrentStopPosition(productIdentifier, tour.getId());
            beginTourLabel.setText(position < 0 ? R.string.BEGIN_TOUR : R.string.RESUME_TOUR);
        }
    }

    /**
     * The metric flags separate the three outcomes: cancel passes false then true, error passes
     * false then false, and completion passes true with a full percentage then false.
     */
    private final DownloadMediaDialogFragment.DialogProgressListener dialogProgressListener =
            new DownloadMediaDialogFragment.DialogProgressListener() {
                @Override
                public void onCancelled(float percentage, long amountDownloaded) {
                    tourMetrics.trackAudioDownload(false, percentage, amountDownloaded, true);
                }

                @Override
                public void onError(float percentage, long amountDownloaded) {
                    tourMetrics.trackAudioDownload(false, percentage, amountDownloaded, false);
                    // The retry dialog can start the download again through
                    // dialogActionClickListener.
                    retryDialog.show((TourActivity) getContext());
                }

                @Override
                public void onComplete(long totalDownloaded) {
                    tourMetrics.trackAudioDownload(true, 1.0f, totalDownloaded, false);
                    // Navigation starts with the first track, the only one on this single-track
                    // path, and the overview activity is then finished.
                    TourNavigationActivity.start(
                            (TourActivity) getContext(), guideId, tourId, tracks.get(0).getId());
                    ((TourActivity) getContext()).finish();
                }
            };

    private final RetryDownloadMediaDialogFragment.ActionClickListener dialogActionClickListener =
            new RetryDownloadMediaDialogFragment.ActionClickListener() {

                @Override
                public void onPositive() {
                    tourMetrics.enqueueAudioDownload(guideId, tourId, tracks.get(0).getId());
                    // The required media list is computed again here rather than reusing the list
                    // from the first attempt, and only then is the retry dialog closed.
                    downloadMediaDialog.show(
                            (TourActivity) getContext(),
                            getRequiredMedia(getTour(), tracks.get(0)));
                    retryDialog.dismiss();
                }

                @Override
                public void onNegative() {
                    retryDialog.dismiss();
                }
            };

    private final ActivityDelegate activityObserver = new ActivityDelegate.Observer() {
        @Override
        public void onResume() {
            super.onResume();
            // The label is re-read on each resume because the saved stop position can change while
            // the activity is in the background.
            setActionButtonLabel();
        }
    };



    private View.OnClickListener actionClickListener = new OnClickListener() {
        @Override
        public void onClick(final View v) {
            // Without guide extras there is no tour persistence and no tracks, so the tap does
            // nothing.
            if (tourPersistence == null) {
                return;
            }
            final float lastStopRank = tourPreferences
                    .getCurrentStopPosition(productIdentifier, tourId);

            // A saved position takes priority over track choice, so resuming is offered whatever
            // the number of tracks.
            if (lastStopRank >= 0) {
                showStartOptions(lastStopRank);
            } else if (tracks.size() == 1) {
                downloadMediaDialog = DownloadMediaDialogFragment.newInstance();
                downloadMediaDialog.setDialogProgressListener(dialogProgressListener);
                retryDialog = RetryDownloadMediaDialogFragment.newInstance();
                retryDialog.setActionClickListener(dialogActionClickListener);

                List<String> mediaUrls = getRequiredMedia(getTour(), tracks.get(0));
                // When nothing needs downloading, navigation starts at once and no download metric
                // is queued; unlike onComplete, this path does not finish the activity.
                if (mediaUrls.isEmpty()) {
                    TourNavigationActivity.start((TourActivity) getContext(), guideId, tourId, tracks.get(0).getId());
                } else {
                    tourMetrics.enqueueAudioDownload(guideId, tourId, tracks.get(0).getId());
                    downloadMediaDialog.show((TourActivity) getContext(), mediaUrls);
                }
            } else {
                // Zero tracks and several tracks both lead to the track selection screen.
                TourTrackSelectionActivity.start(getContext(), guideId, tourId);
            }
        }
    };

    private void showStartOptions(final float stopRank) {

        // Looks up the stop one rank after the saved one. For example, a saved rank of 2.0 queries
        // rank 3.0; if a stop with rank 3 exists, stopNum becomes "4", and if none exists, stopNum
        // falls back to "1".
        GuideTourStop stop = tourPersistence.getTourStopByRank(tourId, stopRank + 1);
        long trackId = tourPreferences.getCurrentMediaTrack(productIdentifier, tourId);
        int stopCount = stop != null && stop.getRank() != null ? stop.getRank().intValue() : -1;

        String stopNum = String.valueOf(stopCount >= 0 ? stopCount + 1 : 1);

        // The popup is created once, anchored to the action button, and is rebound with fresh
        // values on every tap.
        if (resumePopupView == null) {
            resumePopupView = new TourResumePopupView(actionButton, activity, tourPreferences, productIdentifier, guideId);
        }
        resumePopupView.bind(tourId, stopNum, trackId, tracks);

        // Keeps a popup that is already open from being shown a second time.
        if (!resumePopupView.isShowing()) {
            resumePopupView.show();
        }
    }

    private List<String> getRequiredMedia(final GuideTour tour, final GuideTourMediaTrack track) {
        // With no tour there is nothing to download, so an empty list is returned and the caller
        // starts navigation directly.
        return tour != null ? tourMediaFileManager.getRequiredMedia((TourActivity) getContext(), tour.getId(), track.getId())
                : Collections.<String>emptyList();
    }

    private GuideTour getTour() {
        GuideTour tour = null;
        if (tourPersistence != null) {
            // With a known id, the stored tour with that id is returned, or null if no row
            // matches.
            if (tourId > 0) {
                tour = tourPersistence.getGuideTour(tourId);
            } else {
                List<GuideTour> tours = tourPersistence.getGuideTours();
                if (!tours.isEmpty()) {
                    tourId = tours.get(0).getId();
                    tracks = tourPersistence.getTourMediaTracks(tourId);
                }
                // With no stored tours, tourId stays 0, so each later call queries all tours
                // again.
                tour = tours.isEmpty() ? null : tours.get(0);
            }
        }
        return tour;
    }

    private void extractIntentExtras() {
        if (activity.getIntent() != null) {
            Bundle extras = activity.getIntent().getExtras();
            if (extras != null) {
                // If parsing the id throws, guideId and productIdentifier have already been set,
                // so tourId stays 0 and getTour falls back to the first stored tour.
                try {
                    params = new GuideParams(extras);
                    final Guide guide = params.getGuide();
                    guideId = guide != null ? guide.getGuideId() : 0;
                    productIdentifier = guide != null ? guide.getProductIdentifier() : "";
                    String tourIdStr = extras.getString("id", "");
                    // An empty or missing "id" string leaves tourId at 0.
                    tourId = !TextUtils.isEmpty(tourIdStr) ? Long.valueOf(tourIdStr) : 0;
                } catch (RuntimeException exception) {
                    exception.printStackTrace();
                }
            }
        }
    }
}
