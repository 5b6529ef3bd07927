/*
 * Robolectric tests of PublicProfileActivity against the test server. setUp clears the static
 * current guide and starts the server. openProfile opens a profile the way a post author's avatar
 * does: it destroys any earlier profile screen, launches from a plain activity and waits for the
 * loading overlay to hide. The tests check three things: which callouts, actions and forms show
 * for a logged-out viewer, for a viewer not connected to the author and for a connection; how the
 * name's width follows the collapsing app bar; and removing a connection. The last test opens the
 * viewer's own profile, where the actions are hidden and the toolbar menu opens the settings
 * screen.
 */
package com.sydato.android.profile;

import static com.sydato.android.testutil.Ui.text;
import static com.sydato.android.testutil.Ui.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.support.design.widget.AppBarLayout;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.sydato.android.R;
import com.sydato.android.app.activity.attendees.publicprofile.PublicProfileActivity;
import com.sydato.android.app.activity.edit_settings.EditSettingsActivity;
import com.sydato.android.app.activity.registration.LoginActivity;
import com.sydato.android.app.activity.user_profile.ConnectionChangedEvent;
import com.sydato.android.feed.model.AppProfile;
import com.sydato.android.feed.model.Author;
import com.sydato.android.server.ServerState;
import com.sydato.android.testutil.TestServer;
import com.sydato.android.util.GlobalsUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import de.greenrobot.event.EventBus;

/** Another user's profile, removing a connection, one's own public profile. */
@RunWith(RobolectricTestRunner.class)
public class PublicProfileTest {

    private Application mApp;
    private TestServer mServer;
    private ActivityController<PublicProfileActivity> mController;

    @Before
    public void setUp() {
        mApp = RuntimeEnvironment.getApplication();
        // The guide globals are static and outlive earlier tests, so they are reset to no guide
        // and id 0 before each test; the callout texts below are checked in that state.
        GlobalsUtil.GUIDE = null;
        GlobalsUtil.GUIDE_ID = 0;
        mServer = TestServer.start(mApp);
    }

    @After
    public void tearDown() {
        // A test may end with a profile still open; it is taken through pause, stop and destroy
        // before the server goes away.
        if (mController != null) mController.pause().stop().destroy();
        mServer.stop();
    }

    /** Opens the profile of a post's author as the feed's avatar row does, and waits for the connection list. */
    private PublicProfileActivity openProfile(String id, String first, String last) throws Exception {
        // Each test may open several profiles, so the previous screen is destroyed before a new
        // one starts.
        if (mController != null) mController.pause().stop().destroy();
        // A plain started activity is the caller, so the intent built by start() can be taken from
        // its shadow.
        Activity feed = Robolectric.setupActivity(Activity.class);
        // The author has empty avatar fields; the details checked later come from the server.
        PublicProfileActivity.start(feed, new Author(id, "gu-" + id, first, last, "", new AppProfile("", "", "", "")));
        Intent intent = shadowOf(feed).getNextStartedActivity();
        // The activity is built from the captured intent so that it gets exactly the extras
        // start() put on it.
        mController = Robolectric.buildActivity(PublicProfileActivity.class, intent).setup();
        final PublicProfileActivity activity = mController.get();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // A GONE overlay is the sign that loading has finished.
                return activity.findViewById(R.id.loadingOverlayPublicProfileView).getVisibility() == View.GONE;
            }
        });
        return activity;
    }

    private static boolean shown(Activity activity, int id) {
        // isShown is true only when the view and every ancestor are visible and the view is
        // attached to a window.
        return activity.findViewById(id).isShown();
    }

    @Test
    public void authorProfileShowsCalloutActionsAndConnectionForm() throws Exception {
        // Nobody is logged in yet, so this first profile is seen by a logged-out viewer.
        PublicProfileActivity activity = openProfile("102", "Grace", "Hopper");
        assertEquals("Grace Hopper is attending Unknown", text(activity, R.id.callout));
        assertTrue(shown(activity, R.id.emptyUserInfo));
        assertFalse(shown(activity, R.id.publicProfileOutboundActionView));

        TestServer.login(mApp, "101");
        // Logged in as 101, user 103 is not a connection, so the connect form and inbound actions
        // show.
        activity = openProfile("103", "Alan", "Turing");
        assertEquals("You're both attending Unknown", text(activity, R.id.callout));
        assertEquals("You are not connected with Alan yet.", text(activity, R.id.notConnectedView));
        assertTrue(shown(activity, R.id.publicProfileInboundActionView));
        assertFalse(shown(activity, R.id.publicProfileOutboundActionView));

        // User 102 is a connection of 101, so the full details, the first-met callout and the
        // remove action show.
        activity = openProfile("102", "Grace", "Hopper");
        assertEquals("Grace Hopper", text(activity, R.id.name));
        assertEquals("Rear Admiral, Compilers Inc", text(activity, R.id.title));
        assertNotNull(((ImageView) activity.findViewById(R.id.avatar)).getDrawable());
        assertEquals("You first met at Sydato Sample Conference", text(activity, R.id.callout));
        assertTrue(shown(activity, R.id.removeConnectionAction));
        assertFalse(shown(activity, R.id.connectAction));
        assertFalse(shown(activity, R.id.publicProfileInboundActionView));
        assertFalse(shown(activity, R.id.notConnectedView));
        assertFalse(shown(activity, R.id.emptyUserInfo));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // measures the name's text
    public void collapsingNarrowsALongNameAndExpandingWidensItAgain() throws Exception {
        // A long first name is used so that its measured width changes when the bar collapses.
        PublicProfileActivity activity = openProfile("102", "Grace Brewster", "Hopperton");
        TextView name = (TextView) activity.findViewById(R.id.name);
        AppBarLayout bar = (AppBarLayout) activity.findViewById(R.id.appBar);
        int full = name.getWidth();
        // The second false turns off animation, and the looper idle that follows lets the layout
        // settle before the width is read.
        bar.setExpanded(false, false);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(name.getWidth() < full);
        bar.setExpanded(true, false);
        shadowOf(Looper.getMainLooper()).idle();
        // Expanding again must restore exactly the width measured before collapsing.
        assertEquals(full, name.getWidth());
    }

    private AlertDialog askRemove(PublicProfileActivity activity) {
        activity.findViewById(R.id.removeConnectionAction).performClick();
        // The click shows a confirmation dialog, and getLatestAlertDialog returns the most recent
        // one.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(activity.getString(R.string.REMOVE_CONNECTION_QUESTION), shadowOf(dialog).getMessage().toString());
        return dialog;
    }

    @Test
    public void removeAsksThenDeletesTheConnectionOrShowsTheServerError() throws Exception {
        TestServer.login(mApp, "101");
        final PublicProfileActivity activity = openProfile("102", "Grace", "Hopper");
        // Home and back: the screen saves its state, and Remove still acts on the shown connection
        mController.pause().saveInstanceState(new Bundle()).stop().restart().start().resume();
        // Any sticky ConnectionChangedEvent already present is cleared, so the checks below see
        // only what these removals post.
        EventBus.getDefault().removeStickyEvent(ConnectionChangedEvent.class);
        // The server's own record of connection 501 is kept so that its id can be changed in place
        // further down.
        JsonObject connection = ServerState.find(mServer.state().list("connections"), "id", 501);

        // The negative button cancels: the screen stays open and connection 501 is still on the
        // server.
        askRemove(activity).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(activity.isFinishing());
        assertNotNull(ServerState.find(mServer.state().list("connections"), "id", 501));

        // another device removed it meanwhile: the server answers 404
        connection.addProperty("id", 999);
        // With the record's id now 999, the delete finds nothing.
        askRemove(activity).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        final String error = activity.getString(R.string.ERROR_CHECK_CONNECTION);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return error.equals(ShadowToast.getTextOfLatestToast());
            }
        });
        // On the error the screen stays open and no sticky event is posted.
        assertFalse(activity.isFinishing());
        assertNull(EventBus.getDefault().getStickyEvent(ConnectionChangedEvent.class));

        // Restoring id 501 lets the server find the record again, so the third try succeeds.
        connection.addProperty("id", 501);
        askRemove(activity).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // A successful removal finishes the screen, and the test waits for that.
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return activity.isFinishing();
            }
        });
        assertNull(ServerState.find(mServer.state().list("connections"), "id", 501));
        // The event is sticky, so screens that register later still receive the change.
        assertNotNull(EventBus.getDefault().getStickyEvent(ConnectionChangedEvent.class));
    }

    @Test
    public void ownProfileHidesActionsAndOpensSettings() throws Exception {
        // signed in through the login screen, whose answer carries Ada's contact details
        TestServer.logInThroughScreen(new Intent(mApp, LoginActivity.class));
        PublicProfileActivity activity = openProfile("101", "Ada", "Lovelace");

        // The contact email and website shown here come from the login answer, not from the author
        // passed to openProfile.
        assertEquals("ada@example.com", text(activity, R.id.contactEmail));
        assertEquals("https://example.com/ada", text(activity, R.id.contactWebsite));

        // On one's own profile the callout is just "You", and the connect, remove and
        // not-connected views are all hidden.
        assertEquals("You", text(activity, R.id.callout));
        assertFalse(shown(activity, R.id.publicProfileOutboundActionView));
        assertFalse(shown(activity, R.id.publicProfileInboundActionView));
        assertFalse(shown(activity, R.id.removeConnectionAction));
        assertFalse(shown(activity, R.id.notConnectedView));

        // Pending main-thread work is run before the toolbar's menu is read.
        shadowOf(Looper.getMainLooper()).idle();
        Menu menu = ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu();
        // performIdentifierAction returns true only when an item with that id handled the action;
        // here that item starts EditSettingsActivity.
        assertTrue(menu.performIdentifierAction(R.id.settings, 0));
        assertEquals(EditSettingsActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
