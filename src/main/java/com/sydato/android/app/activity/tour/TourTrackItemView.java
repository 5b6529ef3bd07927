/*
 * Displays one selectable audio track of a tour and reacts to taps on it. When inflated it reads
 * the guide id, product identifier and tour id from the hosting activity's intent, and
 * bindTourTrack must then run before any click because it creates the persistence, preferences,
 * file manager, dialogs and metrics the click path uses. A click starts tour navigation straight
 * away when the track needs no further media, and otherwise opens a download dialog whose
 * listeners record metrics and either start navigation on success or offer a retry on error. The
 * host context is cast to TourTrackSelectionActivity throughout, so the view only works inside
 * that activity.
 */
package com.sydato.android.app.activity.tour;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sydato.android.R;
import com.sydato.android.app.activity.tour.media.DownloadMediaDialogFragment;
import com.sydato.android.app.activity.tour.media.RetryDownloadMediaDialogFragment;
import com.sydato.android.app.activity.tour.media.TourMediaFileManager;
import com.sydato.android.guide.GuideTour;
import com.sydato.android.guide.GuideTourMedia;
import com.sydato.android.guide.GuideTourMediaTrack;
import com.sydato.android.model.GuideParams;
import com.sydato.android.persistence.GuideBundle;
import com.sydato.android.persistence.GuideBundleFactory;
import com.sydato.android.persistence.Persistence;
import com.sydato.android.util.AvatarPlaceholderDrawer;
import com.sydato.android.util.Guide;
import com.makeramen.roundedimageview.RoundedImageView;
import com.squareup.picasso.Picasso;

import java.util.Collections;
import java.util.List;

public class TourTrackItemView extends LinearLayout implements View.OnClickListener {

    private RoundedImageView tourTrackImage;
    private TextView tourTrackTitle;
    private TextView tourTrackDescription;
    private GuideTour tour;
    private GuideTourMediaTrack mediaTrack;
    private long tourId;
    private String productIdentifier;
    private long guideId;
    private TourPreferences tourPreferences;
    private TourPersistence tourPersistence;
    private TourMediaFileManager tourMediaFileManager;
    private DownloadMediaDialogFragment downloadMediaDialog;
    private RetryDownloadMediaDialogFragment retryDialog;
    private TourMetrics tourMetrics;

    /**
     * Download outcomes: every outcome is recorded in metrics, an error opens the retry dialog,
     * and completion opens navigation for this track and closes the selection screen.
     */
    private DownloadMediaDialogFragment.DialogProgressListener dialogProgressListener = new DownloadMediaDialogFragment.DialogProgressListener() {
        @Override public void onError(float progress, long bytesDownloaded) {
            tourMetrics.trackAudioDownload(false, progress, bytesDownloaded, false);
            retryDialog.show((TourTrackSelectionActivity)getContext());
        }

        @Override public void onComplete(long bytesDownloaded) {
            tourMetrics.trackAudioDownload(true, 1f, bytesDownloaded, false);
            TourNavigationActivity.start((TourTrackSelectionActivity) getContext(), guideId, tourId, mediaTrack.getId());
            ((TourTrackSelectionActivity) getContext()).finish();
        }

        @Override public void onCancelled(float progress, long bytesDownloaded) {
            tourMetrics.trackAudioDownload(false, progress, bytesDownloaded, true);
        }
    };

    /**
     * Retry dialog actions: accepting records a new download request and reopens the download
     * dialog with a freshly computed list of required media, and declining just closes the retry
     * dialog.
     */
    private RetryDownloadMediaDialogFragment.ActionClickListener dialogActionClickListener =
            new RetryDownloadMediaDialogFragment.ActionClickListener() {
        @Override public void onPositive() {
            // Uses the null-tolerant id helpers so a missing tour yields -1 instead of a null
            // dereference.
            tourMetrics.enqueueAudioDownload(guideId, getTourId(tour), getTrackId(tour, mediaTrack));
            downloadMediaDialog.show((TourTrackSelectionActivity)getContext(), getRequiredMedia(tour, mediaTrack));
            retryDialog.dismiss();
        }

        @Override public void onNegative() {
            retryDialog.dismiss();
        }
    };

    public TourTrackItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The view acts as its own click listener, so the whole row is tappable.
        setOnClickListener(this);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        tourTrackImage = (RoundedImageView) findViewById(R.id.tourTrackImage);
        tourTrackTitle = (TextView) findViewById(R.id.tourTrackTitle);
        tourTrackDescription = (TextView) findViewById(R.id.tourTrackDescription);

        // The extras are read here, before any binding, so productIdentifier and guideId are
        // already set when bindTourTrack loads images and opens persistence.
        extractIntentExtras();
    }

    /**
     * Stores the tour and track for later clicks, fills image, title and description, then creates
     * fresh collaborators and dialogs on each bind.
     */
    public void bindTourTrack(GuideTour tour, GuideTourMediaTrack mediaTrack) {
        this.tour = tour;
        this.mediaTrack = mediaTrack;

        Drawable imagePlaceholder = AvatarPlaceholderDrawer.createAvatar(getContext(), mediaTrack.getTitle(), false);
        // An empty title shows only the generated placeholder; otherwise Picasso loads the track
        // image from the guide bundle and shows the placeholder until it arrives.
        if (mediaTrack.getTitle().isEmpty()) {
            tourTrackImage.setImageDrawable(imagePlaceholder);
        } else {
            GuideBundle guideBundle = GuideBundleFactory.get(productIdentifier, getContext());
            Picasso.with(getContext())
                    .load(guideBundle.getFileUri(mediaTrack.getImage()))
                    .fit()
                    .centerCrop()
                    .placeholder(imagePlaceholder).into(tourTrackImage);
        }

        tourTrackTitle.setText(mediaTrack.getTitle());
        tourTrackDescription.setText(mediaTrack.getDescription());

        // Persistence is opened for the guide id read from the intent, so it relies on
        // extractIntentExtras having run in onFinishInflate.
        tourPreferences = Persistence.TOUR_PREFERENCES.get();
        tourPersistence = Persistence.TOUR_PERSISTENCE.get(guideId);
        tourMediaFileManager = new TourMediaFileManager(productIdentifier, tourPersistence);
        downloadMediaDialog = DownloadMediaDialogFragment.newInstance();
        downloadMediaDialog.setDialogProgressListener(dialogProgressListener);
        retryDialog = RetryDownloadMediaDialogFragment.newInstance();
        retryDialog.setActionClickListener(dialogActionClickListener);
        tourMetrics = new TourMetrics();
    }

    @Override public void onClick(View v) {
        List<String> requiredMedia = getRequiredMedia(tour, mediaTrack);
        // An empty list means every needed media file is already present, so navigation can start
        // without downloading.
        if (requiredMedia.isEmpty()) {
            tourPreferences.getCurrentStopPosition(productIdentifier, tourId);
            tourPreferences.getCurrentMediaTrack(productIdentifier, tourId);

            TourNavigationActivity.start((TourTrackSelectionActivity) getContext(), guideId, tourId, mediaTrack.getId());
            ((TourTrackSelectionActivity) getContext()).finish();
        } else {
            // Records the download request before showing the dialog, which receives the list of
            // media still to fetch.
            tourMetrics.enqueueAudioDownload(guideId, tour.getId(), mediaTrack.getId());
            downloadMediaDialog.show((TourTrackSelectionActivity) getContext(), requiredMedia);
        }
    }

    /**
     * A null tour yields an empty list, which onClick treats as nothing to download.
     */
    private List<String> getRequiredMedia(GuideTour tour, GuideTourMediaTrack mediaTrack) {
        return tour != null ? tourMediaFileManager.getRequiredMedia((TourTrackSelectionActivity) getContext(), tour.getId(), mediaTrack.getId()) : Collections.<String>emptyList();
    }

    /**
     * Returns -1 when the tour is null or has no media for this track; otherwise the first media
     * entry's track id is used.
     */
    private long getTrackId(GuideTour tour, GuideTourMediaTrack mediaTrack) {
        long trackId = -1;
        if (tour != null) {
            List<GuideTourMedia> mediaList = tourPersistence.getTourMedia(tour.getId(), mediaTrack.getId());
            if (!mediaList.isEmpty()) {
                trackId = mediaList.get(0).getTrackId();
            }
        }
        return trackId;
    }

    /**
     * Defaults are guide id 0 and an empty product identifier when no guide is present, and tour
     * id 0 when the "id" extra is missing or empty.
     */
    private void extractIntentExtras() {
        if (((Activity) getContext()).getIntent() != null) {
            Bundle extras = ((Activity) getContext()).getIntent().getExtras();
            if (extras != null) {
                try {
                    GuideParams guideParams = new GuideParams(extras);
                    Guide guide = guideParams.getGuide();
                    guideId = guide != null ? guide.getGuideId() : 0;
                    productIdentifier = guide != null ? guide.getProductIdentifier() : "";

                    String tourIdStr = extras.getString("id", "");
                    tourId = TextUtils.isEmpty(tourIdStr) ? 0L : Long.valueOf(tourIdStr);
                } catch (RuntimeException re) {
                    re.printStackTrace();
                }
            }
        }
    }

    /**
     * Gives -1 for a null tour so metrics calls still receive a value.
     */
    private long getTourId(GuideTour tour) {
        return tour != null ? tour.getId() : -1L;
    }

}
