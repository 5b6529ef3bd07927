/*
 * Base class for Robolectric tests of the guide home feed. Before each test it installs the sample
 * guide from assets, marks the user as not attending guide 1001, starts the test server and
 * empties the default EventBus. After each test it stops the server and empties the bus again. A
 * subclass calls openFeed first, which sets mHome and mFeed. Then positionOf and card find a card
 * by its view type and scroll to it, and nextStarted checks which activity a click launched.
 * waitFor is the polling loop that all of these rely on.
 */
package com.sydato.android.feed.cards;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.sydato.android.R;
import com.sydato.android.app.activity.guide.container.ContainerActivity;
import com.sydato.android.model.CurrentUserAttendingEvents;
import com.sydato.android.model.GuideParams;
import com.sydato.android.persistence.GuideBundleFactory;
import com.sydato.android.testutil.TestServer;
import com.sydato.android.util.GuideSet;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import de.greenrobot.event.EventBus;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.function.BooleanSupplier;

/** Opens the sample guide's home (its feed) against the test server; helpers to reach the cards. */
public abstract class FeedCardsTestBase {
    protected Application mApp;
    protected TestServer mServer;
    protected ActivityController<ContainerActivity> mHomeController;
    protected ContainerActivity mHome;
    protected RecyclerView mFeed;

    /**
     * A fresh default EventBus: the activities of earlier tests stay alive with their feeds
     * registered, and would take this test's feed events (a check-in) in their own logged-out app.
     */
    @Before
    @After
    public void resetEventBus() throws ReflectiveOperationException {
        // defaultInstance is a static field, so the target object passed to set is null; once it
        // is null, the next EventBus.getDefault() builds a new bus.
        Field bus = EventBus.class.getDeclaredField("defaultInstance");
        bus.setAccessible(true);
        bus.set(null, null);
    }

    @Before
    public void setUpServerAndGuide() {
        mApp = RuntimeEnvironment.getApplication();
        // The bundle has to exist on disk before GuideSet.initialize scans for guides.
        GuideBundleFactory.createFromAssets("sample_guide", mApp);
        GuideSet.initialize(mApp);
        // The singleton keeps attendance across tests, so each test resets guide 1001 to not
        // attending before any feed opens.
        CurrentUserAttendingEvents.getInstance().setAttendance(1001, false);
        mServer = TestServer.start(mApp);
    }

    @After
    public void stopServer() {
        mServer.stop();
    }

    protected void openFeed() {
        Intent intent = new Intent(mApp, ContainerActivity.class);
        new GuideParams(1001).setAsExtras(intent);
        // setup() takes the activity through create, start, resume and visible, so the feed view
        // exists right after it.
        mHomeController = Robolectric.buildActivity(ContainerActivity.class, intent).setup();
        mHome = mHomeController.get();
        mFeed = (RecyclerView) mHome.findViewById(R.id.feed_recycler_view);
        // More than five items is the point at which this base treats the feed as loaded; cards
        // added later are reached through card().
        waitFor(() -> mFeed.getAdapter() != null && mFeed.getAdapter().getItemCount() > 5);
    }

    /** Runs posted work and background tasks until the condition holds (at most ~20 s). */
    protected static void waitFor(BooleanSupplier condition) {
        // The condition is checked before each pass, so a condition that already holds costs
        // nothing. At most 800 passes of 25 ms real sleep gives about 20 s, and each pass also
        // advances the main looper clock by 50 ms.
        for (int i = 0; i < 800 && !condition.getAsBoolean(); i++) {
            try {
                // The real sleep gives background threads time to run; the idle step afterwards
                // runs main-thread work due within the next 50 ms of simulated time.
                Thread.sleep(25);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        // This checks once more after the loop, so a timeout fails with this message rather than
        // returning quietly.
        assertTrue("condition not met in time", condition.getAsBoolean());
    }

    protected int positionOf(int viewType) {
        // Returns the first matching position, so a feed with two cards of one type yields only
        // the upper one.
        for (int i = 0; i < mFeed.getAdapter().getItemCount(); i++) {
            if (mFeed.getAdapter().getItemViewType(i) == viewType) return i;
        }
        // -1 means the adapter has no item of this type; card() fails on it.
        return -1;
    }

    /** The card of this view type, scrolled into view (again while the session cards above it grow). */
    protected View card(int viewType) {
        final int position = positionOf(viewType);
        assertTrue("no card of type " + viewType, position >= 0);
        waitFor(() -> {
            // findViewHolderForAdapterPosition gives null until the item is laid out and attached,
            // which is why the scroll is retried inside the loop.
            mFeed.scrollToPosition(position);
            return mFeed.findViewHolderForAdapterPosition(position) != null;
        });
        return mFeed.findViewHolderForAdapterPosition(position).itemView;
    }

    protected Intent nextStarted(Class<?> activity) {
        // getNextStartedActivity removes the intent it returns, so each call checks the next
        // launch in order.
        Intent intent = shadowOf(mApp).getNextStartedActivity();
        assertNotNull("nothing started", intent);
        // Only the target class name is compared; extras are left to the caller through the
        // returned intent.
        assertEquals(activity.getName(), intent.getComponent().getClassName());
        return intent;
    }
}
