package com.sydato.android.tour;

import static com.sydato.android.testutil.Ui.text;
import static com.sydato.android.testutil.Ui.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.JsonPrimitive;
import com.sydato.android.R;
import com.sydato.android.app.activity.tour.TourActivity;
import com.sydato.android.app.activity.tour.TourNavigationActivity;
import com.sydato.android.app.activity.tour.TourPersistence;
import com.sydato.android.app.activity.tour.TourTimeCalculator;
import com.sydato.android.app.activity.tour.TourTrackSelectionActivity;
import com.sydato.android.controller.analytics.TrackerEvent;
import com.sydato.android.model.GuideParams;
import com.sydato.android.persistence.GuideBundle;
import com.sydato.android.persistence.GuideBundleFactory;
import com.sydato.android.persistence.Persistence;
import com.sydato.android.testutil.TestServer;
import com.sydato.android.util.AnalyticsTrackerUtil;
import com.sydato.android.util.GuideSet;

import java.util.ArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.util.DataSource;


/** The audio tour screens on the sample guide's tour (id 1, tracks 1 and 2, media on the stubs/ server). */
@RunWith(RobolectricTestRunner.class)
public class TourTest {

    private static final String GUIDE = "sample_guide";
    private Application mApp;
    private TestServer mServer;
    private GuideBundle mBundle;
    private ActivityController<TourActivity> mController;

    @Before
    public void setUp() {
        mApp = RuntimeEnvironment.getApplication();
        mBundle = GuideBundleFactory.createFromAssets(GUIDE, mApp);
        GuideSet.initialize(mApp);
        mServer = TestServer.start(mApp);
    }

    @After
    public void tearDown() {
        mServer.stop();
    }

    /** TourActivity as a tour link starts it: the guide's GuideParams extras and "id". */
    private TourActivity openTour() {
        Intent intent = new Intent(mApp, TourActivity.class);
        new GuideParams(1001).setAsExtras(intent);
        intent.putExtra("id", "1");
        mController = Robolectric.buildActivity(TourActivity.class, intent).setup();
        return mController.get();
    }

    /** Waits until the activity opens the tour navigation, and returns that intent. */
    private static Intent awaitNavigation(final Activity activity) throws Exception {
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(TourNavigationActivity.class.getName(), started.getComponent().getClassName());
        assertTrue(activity.isFinishing());
        return started;
    }

    @Test
    public void overviewShowsTheTourAndBeginsOrResumes() {
        TourActivity activity = openTour();
        assertEquals("Back Bay Walking Tour", text(activity, R.id.name));
        assertEquals("A short walk around Copley Square.", text(activity, R.id.description));
        ViewGroup stops = (ViewGroup) activity.findViewById(R.id.stopList);
        assertEquals(3, stops.getChildCount());
        assertEquals("3. Boston Public Library", ((TextView) stops.getChildAt(2)).getText().toString());
        // 3 stops without readable media (2 min each) and 0.25 miles of walking (4-5 min)
        assertEquals("0.3 miles, about 10 minutes", text(activity, R.id.tourDuration));
        assertNotNull(((ImageView) activity.findViewById(R.id.coverImage)).getDrawable());
        assertEquals("Begin Tour", text(activity, R.id.beginTourLabel));

        Persistence.TOUR_PREFERENCES.get().setProgress(GUIDE, 1, 0f, 1);
        mController.pause().resume();
        assertEquals("Resume Tour", text(activity, R.id.beginTourLabel));
    }

    @Test
    public void beginWithOneTrackDownloadsRetriesAndNavigates() throws Exception {
        Persistence.GUIDE_SESSION.get(1001L).getGuideTourMediaTrackDao().deleteByKey(2L);
        mServer.state().list("tour_media").remove(new JsonPrimitive("narration-3.mp3"));
        final TourActivity activity = openTour();

        activity.findViewById(R.id.actionButton).performClick();
        waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag("RetryDownloadMediaDialog") != null);
        assertTrue(mBundle.getFile("narration-1.mp3").isFile());
        // the failed first download is tracked with its guide, tour and track
        TrackerEvent tracked = null;
        for (TrackerEvent event : new ArrayList<>(AnalyticsTrackerUtil.TRACKED_EVENTS)) {
            if ("tour_audio_download".equals(event.getEvent())) tracked = event;
        }
        assertEquals(false, tracked.getProperties().get("success"));
        assertEquals(1001L, tracked.getProperties().get("guide_id"));
        assertEquals(1L, tracked.getProperties().get("tour_id"));
        assertEquals(1L, tracked.getProperties().get("track_id"));

        mServer.state().list("tour_media").add("narration-3.mp3");
        DialogFragment retry = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("RetryDownloadMediaDialog");
        shadowOf(Looper.getMainLooper()).idle();
        ((AlertDialog) retry.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        Intent navigation = awaitNavigation(activity);
        assertEquals(1L, navigation.getLongExtra("trackId", 0));
        assertTrue(mBundle.getFile("narration-3.mp3").isFile());
    }

    /**
     * Without "id" the overview adopts the first tour and its tracks (one here, media present);
     * without the guide's extras a tap does nothing.
     */
    @Test
    public void overviewWithoutIdTakesTheFirstToursOneTrack() throws Exception {
        Persistence.GUIDE_SESSION.get(1001L).getGuideTourMediaTrackDao().deleteByKey(2L);
        for (int stop = 1; stop <= 3; stop++) {
            assertTrue(mBundle.getFile("narration-" + stop + ".mp3").createNewFile());
        }
        Intent intent = new Intent(mApp, TourActivity.class);
        new GuideParams(1001).setAsExtras(intent);
        TourActivity activity = Robolectric.buildActivity(TourActivity.class, intent).setup().get();
        assertEquals("Back Bay Walking Tour", text(activity, R.id.name));

        activity.findViewById(R.id.actionButton).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(TourNavigationActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(1L, started.getLongExtra("trackId", 0));

        // without the guide's extras there is no tour, and the tap does nothing
        activity = Robolectric.buildActivity(TourActivity.class, new Intent(mApp, TourActivity.class)).setup().get();
        activity.findViewById(R.id.actionButton).performClick();
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void chooseATrackDownloadsItAndNavigates() throws Exception {
        TourActivity tour = openTour();
        tour.findViewById(R.id.actionButton).performClick();
        Intent intent = shadowOf(tour).getNextStartedActivity();
        assertEquals(TourTrackSelectionActivity.class.getName(), intent.getComponent().getClassName());

        final TourTrackSelectionActivity selection = Robolectric.buildActivity(TourTrackSelectionActivity.class, intent).setup().get();
        RecyclerView list = (RecyclerView) selection.findViewById(R.id.tourTrackRecyclerView);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, list.getChildCount());
        assertEquals("Guided Narration", ((TextView) list.getChildAt(0).findViewById(R.id.tourTrackTitle)).getText().toString());
        assertEquals("Historian's Commentary", ((TextView) list.getChildAt(1).findViewById(R.id.tourTrackTitle)).getText().toString());
        assertEquals("Extra history at each stop.",
                ((TextView) list.getChildAt(1).findViewById(R.id.tourTrackDescription)).getText().toString());
        assertNotNull(((ImageView) list.getChildAt(1).findViewById(R.id.tourTrackImage)).getDrawable());

        list.getChildAt(1).performClick();
        Intent navigation = awaitNavigation(selection);
        assertTrue(mBundle.getFile("history-3.mp3").isFile());
        Activity walk = Robolectric.buildActivity(TourNavigationActivity.class, navigation).setup().get();
        assertEquals("Historian's Commentary", text(walk, R.id.trackTitle));
        assertEquals("Copley Square", text(walk, R.id.stopName));
    }

    @Test
    public void resumeShowsThePopupForTheNextStop() {
        Persistence.TOUR_PREFERENCES.get().setProgress(GUIDE, 1, 0f, 2);
        TourActivity activity = openTour();
        assertEquals("Resume Tour", text(activity, R.id.beginTourLabel));

        activity.findViewById(R.id.actionButton).performClick();
        PopupWindow popup = shadowOf(mApp).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        TextView resume = (TextView) popup.getContentView().findViewById(R.id.resumeTourLabel);
        assertEquals("Resume at stop 2", resume.getText().toString());

        resume.performClick();
        Intent navigation = shadowOf(activity).getNextStartedActivity();
        assertEquals(2L, navigation.getLongExtra("trackId", 0));
        Activity walk = Robolectric.buildActivity(TourNavigationActivity.class, navigation).setup().get();
        assertEquals("Trinity Church", text(walk, R.id.stopName));
    }

    @Test
    public void timeEstimateSumsMediaFromTheCurrentStopPlusWalking() {
        TourPersistence tours = Persistence.TOUR_PERSISTENCE.get(1001);
        TourTimeCalculator calculator = new TourTimeCalculator(tours, GUIDE, tours.getTourStops(1));
        ShadowMediaMetadataRetriever.addMetadata(DataSource.toDataSource(mApp, mBundle.getFileUri("narration-2.mp3")),
                MediaMetadataRetriever.METADATA_KEY_DURATION, "61000");

        // from stop 2: 61 s read from its file, 120 s fallback for stop 3, 1400 m of walking (1000 s)
        long time = calculator.getTimeRemaining(mApp, 1, 1400);
        assertEquals(1181000, time, 1);
        assertEquals("19 minutes", calculator.intervalToHumanReadableTime(mApp, time));
        assertEquals("1 day, 1 hour, 1 min", calculator.intervalToHumanReadableTime(mApp, 90061000));
        assertEquals("2 days, 3 hours, 2 mins", calculator.intervalToHumanReadableTime(mApp, 183720000));
    }
}
