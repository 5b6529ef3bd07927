/*
 * Drives the download details screen end to end under Robolectric against a local test server.
 * Each test builds the screen through its controller and waits for the guide name to load. It then
 * taps Download or View Guide and checks the button text, the progress bar, the activity that was
 * started and the analytics properties that were queued. setUp starts the server and loads the
 * guide set before any screen opens. Every controller opened through open is kept in mControllers,
 * so tearDown can destroy each one before the server stops.
 */
package com.sydato.android.download;

import static com.sydato.android.testutil.Ui.text;
import static com.sydato.android.testutil.Ui.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.rey.material.widget.ProgressView;
import com.sydato.android.R;
import com.sydato.android.app.activity.discovery.download.DownloadDetailsActivity;
import com.sydato.android.app.activity.guide.container.ContainerActivity;
import com.sydato.android.controller.urilauncher.UriLauncher;
import com.sydato.android.mapview.LocationViewCompat;
import com.sydato.android.messaging.event.GuideSaveProgress;
import com.sydato.android.model.GuideDetails;
import com.sydato.android.model.GuideParams;
import com.sydato.android.persistence.GuideBundleFactory;
import com.sydato.android.testutil.TestServer;
import com.sydato.android.util.AnalyticsTrackerUtil;
import com.sydato.android.util.GuideSet;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import de.greenrobot.event.EventBus;

/** Guide download details, redeem codes and the location view, against the stubs/ server. */
@RunWith(RobolectricTestRunner.class)
public class GuideDownloadTest {

    /**
     * Robolectric's application, used to build intents, look up strings and reach system services.
     */
    private Application mApp;
    /**
     * Started for each test in setUp and stopped last in tearDown, after every screen has been
     * destroyed, so no screen still loading data outlives it.
     */
    private TestServer mServer;
    /**
     * Controllers the test still owns. tearDown destroys each one, so a test that destroys a
     * screen itself must first take its controller out, or the lifecycle would run again on a
     * destroyed activity.
     */
    private final List<ActivityController<DownloadDetailsActivity>> mControllers = new ArrayList<>();

    @Before
    public void setUp() {
        mApp = RuntimeEnvironment.getApplication();
        mServer = TestServer.start(mApp);
        // Loads the set of installed guides before any screen reads it. downloadedGuideOpensOnTap
        // calls it again after installing a bundle so that the new guide is seen.
        GuideSet.initialize(mApp);
    }

    @After
    public void tearDown() {
        for (ActivityController<DownloadDetailsActivity> controller : mControllers) {
            // Each screen is taken through the rest of its lifecycle in order; the server is
            // stopped only after this loop.
            controller.pause().stop().destroy();
        }
        mServer.stop();
    }

    private Activity open(Intent intent) throws Exception {
        // setup() runs create, start and resume. The controller is recorded before the wait, so it
        // is torn down even if the wait fails.
        ActivityController<DownloadDetailsActivity> controller = Robolectric.buildActivity(DownloadDetailsActivity.class, intent).setup();
        mControllers.add(controller);
        final Activity activity = controller.get();
        // The guide details reach the screen asynchronously, so it counts as ready only once the
        // name view holds text. An unknown code shows the not-found text there, which also ends
        // this wait.
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return text(activity, R.id.downloadGuideName).length() > 0;
            }
        });
        return activity;
    }

    private String string(int id) {
        return mApp.getString(id);
    }

    /** Taps Download, waits for the screen to finish and returns the id of the guide it opened. */
    private int downloadAndOpen(final Activity activity) throws Exception {
        // The label switches to Cancel at once, before the download completes, and the next line
        // checks that.
        activity.findViewById(R.id.downloadButton).performClick();
        assertEquals(string(R.string.CANCEL), text(activity, R.id.downloadButton));
        // The screen finishes itself after the download completes and it has started the guide.
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return activity.isFinishing();
            }
        });
        // Robolectric records the activities a screen starts. The next one must be the container
        // screen, and its extras are parsed back into GuideParams to read which guide it opens.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(ContainerActivity.class.getName(), next.getComponent().getClassName());
        return new GuideParams(next.getExtras()).getGuideId();
    }

    /** A public guide's details, its download with progress, then the guide opens. */
    @Test
    public void downloadsAPublicGuideAndOpensIt() throws Exception {
        // Granted so the screen's location tracker can take the simulated fix below; the distance
        // property checked at the end depends on it.
        shadowOf(mApp).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // 2001 is the guide id and "featured" the download method that the analytics event later
        // reports.
        Activity activity = open(DownloadDetailsActivity.makeIntent(2001, null, mApp, "featured"));
        assertEquals("Harbour Festival", text(activity, R.id.downloadGuideName));
        assertEquals("Three days of music and food on the pier.", text(activity, R.id.downloadGuideDescription));
        // the screen's location tracker runs: a fix it hears gives the distance from the venue
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(42.3601);
        here.setLongitude(-71.0589);
        here.setTime(System.currentTimeMillis());
        // The fix goes to registered listeners. Idling the main looper then runs the pending
        // callbacks, so the fix is taken before the download starts.
        shadowOf((LocationManager) mApp.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(here);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(2001, downloadAndOpen(activity));
        assertEquals("harbour_fest", GuideSet.get().getDownloadedWithId(2001).getProductIdentifier());
        ProgressView bar = (ProgressView) activity.findViewById(R.id.downloadProgressBar);
        // After a completed download the bar is full, at 1.
        assertEquals(1f, bar.getProgress(), 0f);
        // A save-progress event for this guide's product identifier moves the bar to the posted
        // fraction. The test expects the screen to still react to it after it has finished.
        EventBus.getDefault().post(new GuideSaveProgress("harbour_fest", 0.42f));
        assertEquals(0.42f, bar.getProgress(), 1e-6f);

        // The queued analytics event is looked up by the guide's product identifier, not by its
        // id.
        Map<String, Object> properties = AnalyticsTrackerUtil.ENQUEUED_EVENTS.get("harbour_fest").getProperties();
        assertEquals(2001L, properties.get("guide_id"));
        assertEquals("featured", properties.get("download_method"));
        assertEquals("public", properties.get("gating_method"));
        assertEquals(601L, properties.get("organization_id"));
        assertEquals(true, properties.get("did_complete"));
        float distance = (Float) properties.get("distance_from_guide");
        // The distance comes from the simulated fix measured against the venue, so only a range is
        // checked.
        assertTrue(distance > 700 && distance < 900);
    }

    /** A second tap while downloading cancels; the guide does not open. */
    @Test
    public void secondTapCancelsTheDownload() throws Exception {
        // No download method is passed here.
        Activity activity = open(DownloadDetailsActivity.makeIntent(2001, null, mApp, null));
        View button = activity.findViewById(R.id.downloadButton);
        button.performClick();
        // The second click lands while the download is running and cancels it: the label returns
        // to Download and the bar is hidden.
        button.performClick();
        assertEquals(string(R.string.DOWNLOAD_GUIDE), text(activity, R.id.downloadButton));
        assertEquals(View.GONE, activity.findViewById(R.id.downloadProgressBar).getVisibility());
        // About 300 ms of sleeping and draining the main looper. A download that had kept going
        // would have time to finish and open the guide, which the two assertions below would then
        // catch.
        for (int i = 0; i < 30; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertFalse(activity.isFinishing());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    /** An installed guide reads View Guide, and a tap opens it. */
    @Test
    public void downloadedGuideOpensOnTap() throws Exception {
        // Installs the sample bundle from assets and reloads the guide set, so the screen finds
        // the guide already downloaded.
        GuideBundleFactory.createFromAssets("sample_guide", mApp);
        GuideSet.initialize(mApp);
        // This time the screen starts from known GuideDetails with the method "search" instead of
        // from an id.
        Activity activity = open(DownloadDetailsActivity.makeIntent(mApp, new GuideDetails(1001L, "sample_guide", "Sydato Sample Conference"), "search", null));
        assertEquals(string(R.string.VIEW_GUIDE), text(activity, R.id.downloadButton));
        // With the guide installed, the tap opens it at once with no wait, and the screen
        // finishes.
        activity.findViewById(R.id.downloadButton).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(1001, new GuideParams(next.getExtras()).getGuideId());
        assertTrue(activity.isFinishing());
    }

    /** A redeem code opens and downloads its private guide; bad codes and URIs fail. */
    @Test
    public void redeemCodeDownloadsThePrivateGuide() throws Exception {
        // an earlier screen, left with Home and back and then Back, leaves nothing to a later one
        final Activity earlier = open(DownloadDetailsActivity.makeIntent(2001, null, mApp, null));
        // The test destroys this screen itself, so its controller is taken out of the list to keep
        // tearDown from running the lifecycle on it a second time.
        ActivityController<DownloadDetailsActivity> controller = mControllers.remove(mControllers.size() - 1);
        // Home and back again: pause, save state and stop, then restart, start and resume, before
        // Back ends the screen.
        controller.pause().saveInstanceState(new Bundle()).stop().restart().start().resume();
        earlier.onBackPressed();
        waitFor(earlier::isFinishing);
        controller.pause().stop().destroy();

        // The redeem URI becomes an intent for the details screen carrying the code, which the
        // server resolves to the private guide.
        open(UriLauncher.getIntent("gb://redeem?code=RETREAT27", mApp));
        assertEquals("Board Retreat", text(mControllers.get(mControllers.size() - 1).get(), R.id.downloadGuideName));
        // rotated, the screen still downloads the private guide
        Activity activity = mControllers.get(mControllers.size() - 1).recreate().get();
        assertEquals("Board Retreat", text(activity, R.id.downloadGuideName));
        assertEquals(2002, downloadAndOpen(activity));
        // A guide reached by a redeem code reports "code" as its gating method, where the public
        // guide reported "public".
        assertEquals("code", AnalyticsTrackerUtil.ENQUEUED_EVENTS.get("board_retreat").getProperties().get("gating_method"));

        // An unknown code still opens the screen, which shows the not-found text in place of a
        // guide name.
        final Activity unknown = open(UriLauncher.getIntent("gb://redeem?code=NOPE", mApp));
        assertEquals(string(R.string.DOWNLOAD_DETAILS_NOT_FOUND), text(unknown, R.id.downloadGuideName));
        // Each of the two taps shows Cancel, then returns to Download once the attempt fails. The
        // second pass checks that a failed attempt leaves the button ready to try again.
        for (int tap = 0; tap < 2; tap++) {
            unknown.findViewById(R.id.downloadButton).performClick();
            assertEquals(string(R.string.CANCEL), text(unknown, R.id.downloadButton));
            waitFor(new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    return string(R.string.DOWNLOAD_GUIDE).equals(text(unknown, R.id.downloadButton));
                }
            });
        }
        assertFalse(unknown.isFinishing());

        // getIntent checks the URI at once and throws ValidationException when the code parameter
        // is missing.
        try {
            UriLauncher.getIntent("gb://redeem", mApp);
            fail("a redeem URI without a code was accepted");
        } catch (UriLauncher.ValidationException expected) {
            assertEquals("No code parameter provided.", expected.getMessage());
        }
    }

    /** Without Play services the location view is the empty one, at wrap height. */
    @Test
    public void locationViewIsEmptyWithoutPlayServices() throws Exception {
        Activity activity = open(DownloadDetailsActivity.makeIntent(2001, null, mApp, null));
        // The Robolectric environment has no Play services, so the layout holds the empty variant
        // of the location view, at wrap height and hidden.
        LocationViewCompat map = (LocationViewCompat) activity.findViewById(R.id.locationmap);
        assertTrue(map.isEmptyLocationView());
        assertEquals(ViewGroup.LayoutParams.WRAP_CONTENT, map.getLayoutParams().height);
        assertEquals(View.GONE, map.getVisibility());
    }
}
