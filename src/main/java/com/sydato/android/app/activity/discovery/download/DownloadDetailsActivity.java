/*
 * Shows the download detail screen for one guide and hosts its download button. Data arrives as a
 * DownloadDetails sticky event, posted by start, the details makeIntent or transferDetails, or as
 * intent extras: guide id, redeem code, launch URI and analytics context. onCreate merges both
 * into one DownloadDetails and inflates the layout through a DownloadDetailsContext wrapping this
 * activity, which the button's presenter reads. The map view follows the activity lifecycle, and
 * the button tracks location between onStart and onStop. The first finish plays a slide-out
 * animation whose end finishes for real.
 */
package com.sydato.android.app.activity.discovery.download;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;

import com.sydato.android.R;
import com.sydato.android.activity.LayoutInterceptor;
import com.sydato.android.activity.ObservableActivity;
import com.sydato.android.mapview.LocationViewCompat;
import com.sydato.android.model.GuideDetails;
import com.sydato.android.util.DisplayUtil;

import de.greenrobot.event.EventBus;

public class DownloadDetailsActivity extends ObservableActivity {

    private static final String GUIDE_ID = "guideId";
    private static final String REDEEM_CODE = "redeemCode";
    private static final String PARAM_LAUNCH_URI = "LAUNCH_URI";

    /**
     * DOWNLOAD_CONTEXT, CATEGORY and URI are read by DownloadButtonPresenter from this activity's
     * intent for analytics.
     */
    public static final String DOWNLOAD_CONTEXT = "DOWNLOAD_CONTEXT";
    public static final String CATEGORY = "CATEGORY";
    public static final String URI = "URI";

    private Context context;
    /**
     * Built in onCreate and non-null after it. It is removed from the sticky store when the screen
     * ends and re-posted on save.
     */
    private DownloadDetails downloadDetails;
    /**
     * -1 when the details carry no owner.
     */
    private long ownerId;

    private long guideId;
    private String launchString;
    private String code;
    /**
     * True when details came as a sticky event rather than only from extras; handed on to
     * DownloadDetailsContext.
     */
    private boolean detailsProvided;
    private String downloadContext;
    private String category;
    private String uri; //this holds the entire URI string
    private View rootView;
    private LocationViewCompat locationMapView;

    private Animation.AnimationListener animationListener = new Animation.AnimationListener() {
        @Override
        public void onAnimationStart(Animation animation) {
            // Method declared for Animation.AnimationListener - do nothing
        }

        // Runs after the slide-out and hides the root. It then calls finish again, which now
        // reaches super because animateFirst was cleared.
        @Override
        public void onAnimationEnd(Animation animation) {
            rootView.setVisibility(View.GONE);
            finish();
        }

        @Override
        public void onAnimationRepeat(Animation animation) {
            // Method declared for Animation.AnimationListener - do nothing
        }
    };

    public static void start(Context context, GuideDetails details) {
        // Only the class goes into the intent; the details travel as a sticky event that onCreate
        // removes.
        Intent intent = new Intent(context, DownloadDetailsActivity.class);//details are passed as a sticky event
        transferDetails(details);
        context.startActivity(intent);
    }

    public static Intent makeIntent(Context context, GuideDetails details, String downloadContext, String category) {
        Intent intent = new Intent(context, DownloadDetailsActivity.class);//details are passed as a sticky event
        intent.putExtra(DownloadDetailsActivity.DOWNLOAD_CONTEXT, downloadContext);
        intent.putExtra(DownloadDetailsActivity.CATEGORY, category);
        transferDetails(details);
        return intent;
    }

    /**
     * The id is put as an int to match getIntExtra in extractIntentExtras; an extra of another
     * type would read as the default.
     */
    public static Intent makeIntent(final int guideId, final String launchUri, final Context context, String downloadContext) {
        Intent intent = new Intent(context, DownloadDetailsActivity.class);
        intent.putExtra(DownloadDetailsActivity.PARAM_LAUNCH_URI, launchUri);
        intent.putExtra(DownloadDetailsActivity.GUIDE_ID, guideId);
        intent.putExtra(DownloadDetailsActivity.DOWNLOAD_CONTEXT, downloadContext);

        return intent;
    }

    /**
     * Private guide path: there is only the redeem code and no id, so the id stays -1 unless
     * details are posted.
     */
    public static Intent makeIntent(final String redeemCode, final Context context, String downloadContext) {
        Intent intent = new Intent(context, DownloadDetailsActivity.class);
        intent.putExtra(DownloadDetailsActivity.REDEEM_CODE, redeemCode);
        intent.putExtra(DownloadDetailsActivity.DOWNLOAD_CONTEXT, downloadContext);

        return intent;
    }
    public static void transferDetails(GuideDetails guideDetails) {
        DownloadDetails downloadDetails = new DownloadDetails();
        downloadDetails.transferFrom(guideDetails);

        // Sticky, so the activity created later can still take it; a newer post replaces any older
        // DownloadDetails.
        EventBus.getDefault().postSticky(downloadDetails);
    }

    /**
     * The first finish animates; this is cleared once the animation starts or by
     * finishNoAnimation.
     */
    private boolean animateFirst = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.context = this;

        // Must run before the findViewById calls below, which look inside the inflated layout.
        setView(extractPassedData());

        locationMapView = (LocationViewCompat) findViewById(R.id.locationmap);
        setMapViewParams();
        locationMapView.onCreate(savedInstanceState);
        rootView = findViewById(R.id.rootView);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        locationMapView.onDestroy();
        // A screen that ends leaves no details (re-posted on save) for a later screen to take.
        if (isFinishing()) {
            EventBus.getDefault().removeStickyEvent(downloadDetails);
        }
    }

    @Override
    protected void onStart() {
        // Location is tracked only while the screen is started.
        super.onStart();
        ((DownloadButton) findViewById(R.id.downloadButtonView)).trackLocation(true);
    }

    @Override
    protected void onStop() {
        ((DownloadButton) findViewById(R.id.downloadButtonView)).trackLocation(false);
        super.onStop();
    }

    @Override
    protected void onResume() {
        super.onResume();
        locationMapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        locationMapView.onPause();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // guideId is saved as a long here, while the intent carries it as an int.
        outState.putLong(GUIDE_ID, guideId);
        outState.putString(REDEEM_CODE, code);
        outState.putString(PARAM_LAUNCH_URI, launchString);
        outState.putString(DOWNLOAD_CONTEXT, downloadContext);
        outState.putString(CATEGORY, category);
        outState.putString(URI, uri);

        // Re-posting lets onCreate of a recreated activity take the same details back from the
        // sticky store.
        EventBus.getDefault().postSticky(downloadDetails);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        // Runs after onCreate, so these values replace the fields read from the intent; the
        // DownloadDetails built in onCreate is not touched.
        super.onRestoreInstanceState(savedInstanceState);

        guideId = savedInstanceState.getLong(GUIDE_ID);
        code = savedInstanceState.getString(REDEEM_CODE);
        launchString = savedInstanceState.getString(PARAM_LAUNCH_URI);
        downloadContext = savedInstanceState.getString(DOWNLOAD_CONTEXT);
        category = savedInstanceState.getString(CATEGORY);
        uri = savedInstanceState.getString(URI);
    }

    private DownloadDetails extractPassedData() {
        // Extras come first because the details step writes the id, code and launch URI they set.
        extractIntentExtras();
        return extractDownloadDetails();
    }

    private void extractIntentExtras() {
        if (getIntent() != null) {
            // -1 when no id extra was given, as for redeem-code intents.
            this.guideId = getIntent().getIntExtra(GUIDE_ID, -1);
            this.launchString = getIntent().getStringExtra(PARAM_LAUNCH_URI);
            this.code = getIntent().getStringExtra(REDEEM_CODE);
            this.downloadContext = getIntent().getStringExtra(DOWNLOAD_CONTEXT);
            this.category = getIntent().getStringExtra(CATEGORY);
            this.uri = getIntent().getStringExtra(URI);
        }
    }

    private DownloadDetails extractDownloadDetails() {
        downloadDetails = EventBus.getDefault().removeStickyEvent(DownloadDetails.class);

        // Posted details replace the intent id with their own.
        if (downloadDetails != null) {
            detailsProvided = true;
            guideId = downloadDetails.getId();
        } else {
            detailsProvided = false;
            // Without posted details, an empty object is filled from the extras alone.
            downloadDetails = new DownloadDetails();
        }

        ownerId = downloadDetails != null && downloadDetails.getOwnerId() != null ? downloadDetails.getOwnerId(): -1L;

        // The id, code and launch URI from the extras are written onto the details, whichever
        // source they came from.
        downloadDetails.setId(guideId);
        downloadDetails.setCode(code);
        downloadDetails.setLaunchUri(launchString);

        return downloadDetails;
    }

    private void setView(final DownloadDetails downloadDetails) {
        final View view = createView(downloadDetails);
        setContentView(view);
    }

    private View inflate(final DownloadDetailsContext downloadDetailsContext, final LayoutInflater layoutInflater, final ViewGroup root, final int resId) {
        // The presenter casts its view's context to DownloadDetailsContext and that context's base
        // to this activity, so the layout must be inflated through this wrapped inflater.
        final LayoutInflater wraped = downloadDetailsContext.wrap(layoutInflater);
        LayoutInterceptor.apply(wraped);
        // The decor view only supplies layout params; with attachToRoot false, setContentView adds
        // the view.
        return wraped.inflate(resId, root, false);
    }

    private View createView(final DownloadDetails downloadDetails) {
        final DownloadDetailsContext wrapContext = new DownloadDetailsContext(context, downloadDetails, detailsProvided);

        return inflate(wrapContext,
                getLayoutInflater(),
                (ViewGroup) getWindow().getDecorView(),
                R.layout.activity_download_details);
    }

    @Override
    public void finish() {
        // The first call only starts the slide-out and returns; the animation end calls finish
        // again, which reaches super.
        if (animateFirst) {
            animateFirst = false;
            animateFinish();
        } else {
            super.finish();
        }
    }

    public void finishNoAnimation() {
        // Clearing the flag first makes finish go straight to super.
        this.animateFirst = false;
        finish();
    }

    private void animateFinish() {
        // The map is hidden before the slide-out starts.
        locationMapView.hideLocationViewCompat();
        Animation animation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_out_to_bottom);
        animation.setAnimationListener(animationListener);
        rootView.startAnimation(animation);
    }

    private void setMapViewParams() {
        LinearLayout.LayoutParams mapViewParams = (LinearLayout.LayoutParams) locationMapView.getLayoutParams();
        // An empty location view wraps its content; otherwise the map is fixed at 100 dp converted
        // to pixels. The cast needs the map's parent to be a LinearLayout.
        mapViewParams.height = locationMapView.isEmptyLocationView() ? ViewGroup.LayoutParams.WRAP_CONTENT : DisplayUtil.dpToPx(this, 100);
        locationMapView.setLayoutParams(mapViewParams);
    }
}
