/*
 * Runs the download button of the guide detail screen. It reads the guide id, redeem code, launch
 * URI and passed details from the view's DownloadDetailsContext. On each tap it launches a guide
 * already in GuideSet, cancels the held request, or builds a GuideDownloadAdapter and requests the
 * download with itself as listener. Download callbacks create the progress record, queue analytics
 * events and start a tracked session, and EventBus save-progress and size events, received while
 * the view is attached, update that record and the bar. A finished download launches the guide and
 * closes the activity without its exit animation.
 */
package com.sydato.android.app.activity.discovery.download;

import android.content.Intent;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.ActivityOptionsCompat;
import android.text.TextUtils;

import com.google.android.gms.maps.model.LatLng;
import com.sydato.android.R;
import com.sydato.android.controller.analytics.TrackerEvent;
import com.sydato.android.controller.analytics.TrackerEventBuilder;
import com.sydato.android.controller.urilauncher.UriLauncher;
import com.sydato.android.guide.GuideVenue;
import com.sydato.android.messaging.event.GuideSaveProgress;
import com.sydato.android.messaging.event.GuideSizeReceived;
import com.sydato.android.model.GuideDetails;
import com.sydato.android.network.DownloadGuide;
import com.sydato.android.network.GuideDownloadAdapter;
import com.sydato.android.network.PrivateGuideDownloadBuilder;
import com.sydato.android.network.PublicGuideDownloadBuilder;
import com.sydato.android.persistence.TrackedSessionManager;
import com.sydato.android.util.AnalyticsTrackerUtil;
import com.sydato.android.util.GuideDownloading;
import com.sydato.android.util.GuideSet;
import com.sydato.android.util.LocationTracker;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Drives the download button. A non-null downloading means progress is being tracked, and a
 * non-null adapter means a download request was made and has not been cancelled or failed.
 */
public class DownloadButtonPresenter implements DownloadGuide.Listener {

    /**
     * The button this presenter drives; the presenter calls back into it for the label, the bar
     * and the progress.
     */
    private DownloadButton view;

    /**
     * The view's own context. It supplies the guide id, redeem code, launch URI and passed
     * details.
     */
    private DownloadDetailsContext detailsContext;
    /**
     * The cast works only when the layout was inflated through a DownloadDetailsContext whose base
     * is this activity. It is used for intent extras, for starting the guide and for finishing.
     */
    private DownloadDetailsActivity activity;
    /**
     * Null until setVenue is called; without it no distance_from_guide is recorded.
     */
    private GuideVenue venue;
    private GuideDownloadAdapter adapter;
    /**
     * Details taken from the context at the last download start; when non-null they, not the id or
     * code, build the adapter.
     */
    private GuideDetails details;
    private GuideDownloading downloading;
    /**
     * Runs between the activity's onStart and onStop through the button; its last location feeds
     * distance_from_guide.
     */
    private LocationTracker locationTracker;

    public DownloadButtonPresenter(DownloadButton view) {
        this.view = view;
        this.detailsContext = (DownloadDetailsContext) view.getContext();
        this.activity = (DownloadDetailsActivity) detailsContext.getBaseContext();
        this.locationTracker = new LocationTracker(activity);
    }

    /**
     * Only events whose product identifier matches the one from onDownloadStarted count. Before
     * that start there is no record, so earlier events are dropped.
     */
    public void onEventMainThread(final GuideSaveProgress progressEvent) {
        if (downloading != null) {
            if (progressEvent.productIdentifier.equals(downloading.getProductIdentifier())) {
                downloading.setDownloaded(progressEvent.downloaded);
                showGuideDownloading(downloading);
            }
        }
    }

    /**
     * Stores the total size on the record; the bar is not touched here.
     */
    public void onEventMainThread(final GuideSizeReceived sizeEvent) {
        if (downloading != null) {
            if (sizeEvent.productIdentifier.equals(downloading.getProductIdentifier())) {
                downloading.setSize(sizeEvent.size);
            }
        }
    }

    @Override
    public void onDownloadStarted(final String productIdentifier, final long guideId, final long ownerId) {
        // The guide id is narrowed to int and the third field is left empty. From here on,
        // matching progress events reach the bar.
        downloading = new GuideDownloading(productIdentifier, (int)guideId, "", ownerId);

        //create download event
        createDownloadEvent(guideId, productIdentifier, ownerId);

        //start tracking session
        TrackedSessionManager.getInstance(null).startSession(productIdentifier);
    }

    @Override
    public void onDownloadFinished(final String productIdentifier, final long guideId) {
        // The user may have closed the screen while the download ran; then nothing is launched.
        if (!activity.isFinishing()) {
            launchGuide();
        }
    }

    @Override
    public void onDownloadError(final String productIdentifier, final long guideId, final String message) {
        // Both states are cleared, so the button reads DOWNLOAD_GUIDE and one tap starts again.
        downloading = null;
        adapter = null;
        view.showDownloading(false);
    }

    /**
     * Nothing to reset here: cancelDownload clears adapter and downloading itself when the user
     * taps cancel.
     */
    @Override
    public void onDownloadCancelled(final String productIdentifier, final long guideId, final long ownerId) {
    }

    /**
     * Order matters: a guide already stored launches even if a request is still held, and a new
     * download starts only with no guide and no request. The view flips its label from
     * isDownloading before calling this.
     */
    public void handleDownloadAction() {

        //if guide already exists, launch guide
        if (alreadyExists(detailsContext.getId())) {
            launchGuide();

            //if guide is currently downloading, cancel download
        } else if (adapter != null) {
            cancelDownload();

            //if guide not already exists and is not currently being downloaded, start download
        } else {
            initiateDownload();
        }
    }

    /**
     * True from the request until a cancel or an error; a finished download leaves it true, since
     * the activity then closes.
     */
    public boolean isDownloading() {
        return adapter != null;
    }

    /** Starts or stops the location tracker, whose last location gives distance_from_guide. */
    void trackLocation(boolean track) {
        if (track) {
            locationTracker.startLocationTracking();
        } else {
            locationTracker.stopLocationTracking();
        }
    }

    public void setVenue(GuideVenue venue) {
        this.venue = venue;
    }

    /**
     * Switches the label to VIEW_GUIDE once the guide is stored; it never sets the label back.
     */
    protected void viewUpdate() {
        long guideId = detailsContext.getId();
        if (alreadyExists(guideId)) {
            view.setDownloadedText();
        }
    }

    private void initiateDownload() {

        //either initiate our download using a download token (private guide)
        String redeemCode = detailsContext.getCode();
        details = detailsContext.getDownloadDetails();
        //      or a guide id (public guide)
        if (details != null) {
            // Details passed in from an earlier screen take precedence over the id and the code.
            adapter = new GuideDownloadAdapter(detailsContext, details);
        } else {
            // An empty or null redeem code means a public guide fetched by its id, narrowed to
            // int; otherwise a private guide is fetched with the code.
            adapter = new GuideDownloadAdapter(detailsContext, TextUtils.isEmpty(redeemCode) ? new PublicGuideDownloadBuilder((int) detailsContext.getId(), detailsContext.getBaseContext()) : new PrivateGuideDownloadBuilder(redeemCode, detailsContext.getBaseContext()));
        }
        // The listener is set before the request, so every callback of this request reaches the
        // presenter.
        adapter.setDownloadListener(this);

        //initiate guide download
        adapter.requestDownload();
    }


    private void cancelDownload() {
        // The guard makes a second cancel do nothing. Both states are cleared, so the next tap
        // goes to initiateDownload.
        if (adapter != null) {
            adapter.cancelDownload();
            adapter = null;
            downloading = null;
        }
    }

    private void showGuideDownloading(GuideDownloading guideDownloading) {
        float downloaded = guideDownloading.getDownloaded();
        // A value of zero or less leaves the bar where it is.
        if (downloaded > 0) {
            view.setProgress(downloaded);
        }
    }

    private boolean alreadyExists(long guideId) {
        int id = (int) guideId;
        // A guide counts as present only when the set holds the id and also a downloaded entry for
        // it.
        return GuideSet.get().contains(id) && GuideSet.get().getDownloadedWithId(id) != null;
    }

    private String getLaunchString(long guideId) {
        return !TextUtils.isEmpty(detailsContext.getLaunchUri()) ? detailsContext.getLaunchUri() : "gb://guide/" + guideId;
    }

    private boolean hasUtmInfo() {
        boolean hasUtmInfo = false;
        //look for any utm parameter in the URI
        if (activity.getIntent() != null) {
            String uriString = activity.getIntent().getStringExtra(DownloadDetailsActivity.URI);
            // A plain substring test: "utm" anywhere in the string counts, in a path or a value
            // too.
            if (uriString != null && uriString.contains("utm")) {
                hasUtmInfo = true;
            }
        }
        return hasUtmInfo;
    }

    //Returns null if no URI was passed
    private Uri getUtmUri() {
        if (activity.getIntent() != null) {
            String uriString = activity.getIntent().getStringExtra(DownloadDetailsActivity.URI);
            if (!TextUtils.isEmpty(uriString)) {
                // Double quotes are stripped first, so a quoted string parses as the bare URI.
                uriString = uriString.replace("\"", ""); //remove quotes from the URI string
                return Uri.parse(uriString);
            }
            return null;
        }
        return null;
    }

    private List<String> getUtmParameters() {
        List<String> utmParameters = new ArrayList<>();

        Uri utmUri = getUtmUri();
        if (utmUri == null) {
            // Immutable empty list; callers only iterate it.
            return Collections.emptyList();
        } else {
            for (String queryParameterName : getUtmUri().getQueryParameterNames()) {
                // Names containing "utm_" anywhere are kept; for ?utm_source=a&ref=b this yields
                // only utm_source.
                if (queryParameterName.contains("utm_")) {
                    utmParameters.add(queryParameterName);
                }
            }
        }
        return utmParameters;
    }

    private void launchGuide() {
        Intent intent = UriLauncher.getIntent(getLaunchString(detailsContext.getId()), detailsContext.getBaseContext());
        // The new screen slides in from the bottom while this one holds.
        Bundle bundle = ActivityOptionsCompat.makeCustomAnimation(detailsContext.getBaseContext(), R.anim.slide_in_from_bottom, R.anim.hold).toBundle();
        ActivityCompat.startActivity(this.activity, intent, bundle);
        // Skips the slide-out that finish would otherwise play, since the guide screen brings its
        // own entry animation.
        activity.finishNoAnimation();
    }

    private void createDownloadEvent(long guideId, String productId, long ownerId) {
        String downloadContext = "";
        String category = "";
        Intent intent = activity.getIntent();

        // Preview products are recognised by "_preview" in their identifier; they also get a
        // second, smaller event.
        boolean isPreview = productId.contains("_preview");

        if (intent != null) {
            downloadContext = intent.getStringExtra(DownloadDetailsActivity.DOWNLOAD_CONTEXT);
            category = intent.getStringExtra(DownloadDetailsActivity.CATEGORY);
        }

        // A missing context is reported as "root". A context with no category given, unless
        // AnalyticsTrackerUtil calls it a non-category name, moves into category_name and
        // download_method becomes "browse". For example, context "museums" with no CATEGORY gives
        // browse plus category_name museums.
        if (TextUtils.isEmpty(downloadContext)) {
            downloadContext = "root";
        } else if (TextUtils.isEmpty(category) && !AnalyticsTrackerUtil.isNonCategoryName(downloadContext)) {
            category = downloadContext;
            downloadContext = "browse";
        }
        // build the event to save
        TrackerEvent downloadEvent = new TrackerEventBuilder()
                .setEvent("GuideDownload")
                .addProperty("guide_id", guideId)
                .addProperty("download_method", downloadContext)
                .addProperty("detail_view_presented", true)
                .addProperty("did_complete", true)
                .addProperty("gating_method", detailsContext.getCode() != null && !detailsContext.getCode().isEmpty() ? "code" : "public")
                .build();

        // Each utm_ query parameter of the passed URI is copied as a property with its value.
        if (hasUtmInfo()) {
            Uri utmUri = getUtmUri();
            if (utmUri != null) {
                for (String utmParameter : getUtmParameters()) {
                    downloadEvent.addProperty(utmParameter, utmUri.getQueryParameter(utmParameter));
                }
            }
        }

        TrackerEvent previewDownloadEvent = null;
        LatLng currentLocation = locationTracker.getLastKnownLocation() == null ? null :
                new LatLng(locationTracker.getLastKnownLocation().getLatitude(), locationTracker.getLastKnownLocation().getLongitude());

        // Needs both a last known fix and a venue. Location.distanceBetween writes the distance in
        // meters into distance[0], and the venue coordinates pass through float first.
        if (currentLocation != null && venue != null) {
            LatLng guideLocation = new LatLng(venue.getLatitude().floatValue(), venue.getLongitude().floatValue());
            float[] distance = new float[1];
            Location.distanceBetween(currentLocation.latitude, currentLocation.longitude, guideLocation.latitude, guideLocation.longitude, distance);
            downloadEvent.addProperty("distance_from_guide", distance[0]);
        }

        if (isPreview) {
            previewDownloadEvent = new TrackerEventBuilder()
                    .setEvent("PreviewGuideDownload")
                    .addProperty("download_method", downloadContext)
                    .addProperty("guide_id", guideId)
                    .addProperty("did_complete", true)
                    .build();
        }

        // Owner ids of zero or below add no organization_id. previewDownloadEvent is non-null here
        // whenever isPreview holds.
        if (ownerId > 0) {
            downloadEvent.addProperty("organization_id", ownerId);
            if (isPreview) {
                previewDownloadEvent.addProperty("organization_id", ownerId);
            }
        }

        // Added only when non-empty, after the browse remapping above.
        if (!TextUtils.isEmpty(category)) {
            downloadEvent.addProperty("category_name", category);
        }

        //track the event
        AnalyticsTrackerUtil.enqueueTrackingEvent(productId, downloadEvent);
        // The preview event is keyed by the product id plus "_preview", so id "x_preview" is
        // queued as "x_preview_preview".
        if (isPreview) {
            AnalyticsTrackerUtil.enqueueTrackingEvent(productId + "_preview", previewDownloadEvent);
        }
    }
}
