/*
 * Checks the launcher's routing on three kinds of start: a standalone build gated by a password, a
 * guide bundle on disk that must be dropped, and an enterprise build that gates on an agreement
 * before discovery. Each test pops the activity the app asked to start through nextStarted and
 * builds it from the recorded intent. GuideDownload analytics events are counted from
 * AnalyticsTrackerUtil.TRACKED_EVENTS, which setUp empties so counts start at zero.
 */
package com.sydato.android.app.activity;

import static com.sydato.android.testutil.Ui.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.res.Resources;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.sydato.android.R;
import com.sydato.android.app.activity.discovery.DiscoveryActivity;
import com.sydato.android.app.activity.guide.container.ContainerActivity;
import com.sydato.android.controller.analytics.TrackerEvent;
import com.sydato.android.model.GuideParams;
import com.sydato.android.persistence.GuideBundle;
import com.sydato.android.persistence.GuideBundleFactory;
import com.sydato.android.testutil.TestServer;
import com.sydato.android.util.AnalyticsTrackerUtil;
import com.sydato.android.util.GlobalsUtil;

import org.apache.commons.io.FileUtils;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LauncherActivityTest {

    private Application mApp;

    @Before
    public void setUp() {
        mApp = RuntimeEnvironment.getApplication();
        AnalyticsTrackerUtil.TRACKED_EVENTS.clear();
    }

    @Test
    public void standaloneLaunchAsksForThePasswordThenOpensTheSampleGuideFeed() throws Exception {
        TestServer server = TestServer.start(mApp);
        try {
            // One launcher start installs the sample_guide bundle and records exactly one download
            // event.
            Robolectric.buildActivity(LauncherActivity.class).setup();
            assertTrue(GuideBundleFactory.get("sample_guide", mApp).isValid());
            assertEquals(1, downloadEvents().size());
            Intent splashIntent = nextStarted(PasswordSplashActivity.class);
            PasswordSplashActivity splash = Robolectric.buildActivity(PasswordSplashActivity.class, splashIntent).setup().get();

            enterPassword(splash, "wrong-password");
            assertEquals(mApp.getString(R.string.PASSWORD_INCORRECT), ShadowToast.getTextOfLatestToast());
            // A wrong password only shows the toast; getNextStartedActivity pops the start queue,
            // so later checks see only starts made after this point.
            assertNull(shadowOf(mApp).getNextStartedActivity());
            // until the right password is given, each start meets the gate again
            Robolectric.buildActivity(LauncherActivity.class).setup();
            nextStarted(PasswordSplashActivity.class);

            // The same splash instance takes the right password; success finishes it and starts
            // the guide's container.
            enterPassword(splash, mApp.getString(R.string.password));
            assertTrue(splash.isFinishing());
            ContainerActivity home = Robolectric.buildActivity(ContainerActivity.class,
                    nextStarted(ContainerActivity.class)).setup().get();
            assertEquals("Sydato Sample Conference", home.getTitle().toString());
            // Once the container is set up, the global GUIDE_ID holds 1001, the sample guide's id.
            assertEquals(1001, GlobalsUtil.GUIDE_ID);
            RecyclerView feed = (RecyclerView) home.findViewById(R.id.feed_recycler_view);
            // The feed fills from the test server asynchronously, so the test waits for at least
            // two adapter items before reading text.
            waitFor(() -> feed.getAdapter().getItemCount() >= 2);
            assertTrue(visibleTexts(feed).contains("Welcome to the Sample Conference"));

            // the password is asked once; the bundle is not created twice
            Robolectric.buildActivity(LauncherActivity.class).setup();
            nextStarted(ContainerActivity.class);
            // Still one download event: the second start reuses the bundle already on disk.
            assertEquals(1, downloadEvents().size());
        } finally {
            server.stop();
        }
    }

    @Test
    public void bundleWhoseGuideIsNotInTheGuideSetIsDeleted() throws Exception {
        // A summary file with unreadable content and an empty database form a bundle whose guide
        // cannot be matched in the guide set. The launcher must delete the whole root directory,
        // toast the failure and start nothing.
        File root = GuideBundle.getGuideBundleRootDirectory("sample_guide", mApp);
        FileUtils.write(new File(root, GuideBundle.SUMMARY_FILE), "not a summary", "UTF-8");
        FileUtils.write(new File(root, GuideBundle.DATABASE_FILE), "", "UTF-8");

        Robolectric.buildActivity(LauncherActivity.class).setup();

        assertFalse(root.exists());
        assertEquals(mApp.getString(R.string.STANDALONE_LAUNCH_FAILED), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(mApp).getNextStartedActivity());
    }

    @Test
    public void enterpriseLaunchShowsTheAgreementUntilAgreedThenDiscovery() {
        // a fresh install: the launcher installs the bundled guide
        Robolectric.buildActivity(EnterpriseLauncherActivity.class).setup();
        AgreementSplashActivity agreement = Robolectric.buildActivity(AgreementSplashActivity.class,
                nextStarted(AgreementSplashActivity.class)).setup().get();
        // Agreeing starts discovery directly.
        agreement.findViewById(R.id.agreement_splash_agree).performClick();
        nextStarted(DiscoveryActivity.class);

        // A second enterprise start skips the agreement, which stays accepted, and opens discovery
        // straight away.
        Robolectric.buildActivity(EnterpriseLauncherActivity.class).setup();
        DiscoveryActivity discovery = Robolectric.buildActivity(DiscoveryActivity.class,
                nextStarted(DiscoveryActivity.class)).setup().get();
        // The guide ListView is the first child of the discovery screen's content view; its item 0
        // is the sample guide's name.
        ListView guides = (ListView) ((ViewGroup) discovery.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("Sydato Sample Conference", guides.getAdapter().getItem(0));
        // Clicking item 0 opens the container with guide id 1001 carried in its GuideParams
        // extras.
        guides.performItemClick(null, 0, 0);
        assertEquals(1001, new GuideParams(nextStarted(ContainerActivity.class).getExtras()).getGuideId());

        // the bundled-download event is sent on the first start only
        List<TrackerEvent> events = downloadEvents();
        assertEquals(1, events.size());
        assertEquals(1001, events.get(0).getProperties().get("guide_id"));
    }

    /** The launcher of an enterprise build: its build settings say enterprise, not standalone. */
    public static class EnterpriseLauncherActivity extends LauncherActivity {
        /**
         * Built on the first getResources call and returned ever after, so every lookup sees the
         * same override.
         */
        private Resources mResources;

        @Override
        public Resources getResources() {
            final Resources base = super.getResources();
            if (mResources == null) {
                // The wrapper shares the base assets, metrics and configuration, so every resource
                // other than the two flags resolves as it does in the app.
                mResources = new Resources(base.getAssets(), base.getDisplayMetrics(), base.getConfiguration()) {
                    @Override
                    public boolean getBoolean(int id) {
                        // For the two build flags, is_enterprise reads true and is_standalone
                        // reads false; any other boolean comes from the base resources.
                        if (id == R.bool.is_standalone || id == R.bool.is_enterprise) {
                            return id == R.bool.is_enterprise;
                        }
                        return base.getBoolean(id);
                    }
                };
            }
            return mResources;
        }
    }

    /**
     * Pops the next start request and fails unless it targets the given class; with no pending
     * start, the null intent throws a NullPointerException instead.
     */
    private Intent nextStarted(Class<?> activity) {
        Intent intent = shadowOf(mApp).getNextStartedActivity();
        assertEquals(activity.getName(), intent.getComponent().getClassName());
        return intent;
    }

    private static void enterPassword(PasswordSplashActivity splash, String password) {
        ((EditText) splash.findViewById(R.id.password_splash_input)).setText(password);
        splash.findViewById(R.id.password_splash_submit).performClick();
    }

    private static List<TrackerEvent> downloadEvents() {
        List<TrackerEvent> events = new ArrayList<>();
        // Iterates a copy of the tracked list, so events added by background work during the loop
        // cannot break the iteration.
        for (TrackerEvent event : new ArrayList<>(AnalyticsTrackerUtil.TRACKED_EVENTS)) {
            if ("GuideDownload".equals(event.getEvent())) {
                events.add(event);
            }
        }
        return events;
    }

    /**
     * Collects, depth first, the text of each shown TextView, keeping empty texts too; hidden text
     * views contribute nothing.
     */
    private static List<String> visibleTexts(View view) {
        List<String> texts = new ArrayList<>();
        if (view instanceof TextView && view.isShown()) {
            texts.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                texts.addAll(visibleTexts(group.getChildAt(i)));
            }
        }
        return texts;
    }
}
