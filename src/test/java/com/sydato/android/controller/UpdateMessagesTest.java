/*
 * Runs UpdateMessages against the test server as logged-in user 101 with the sample guide
 * installed, counting the MessagesUpdated events that EventBus delivers to onEvent. Each run
 * queues an update for guide 1001, inbox 1, and waits until the count reaches the expected total.
 */
package com.sydato.android.controller;

import static com.sydato.android.testutil.Ui.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.sydato.android.MessageDao;
import com.sydato.android.messaging.MessagesUpdated;
import com.sydato.android.persistence.GuidebookDatabase;
import com.sydato.android.persistence.SearchAttendeesTest;
import com.sydato.android.testutil.TestServer;

import de.greenrobot.event.EventBus;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The own profile's messages page updates an inbox from the server. */
@RunWith(RobolectricTestRunner.class)
public class UpdateMessagesTest {
    private Context mContext;
    private TestServer mServer;
    private int mUpdates;

    /**
     * EventBus calls this for each MessagesUpdated posted while the test is registered; it is the
     * only signal that a queued update has finished.
     */
    public void onEvent(MessagesUpdated event) {
        mUpdates++;
    }

    @Before
    public void setUp() throws Exception {
        mContext = RuntimeEnvironment.getApplication();
        mServer = TestServer.start(mContext);
        TestServer.login(mContext, "101");
        SearchAttendeesTest.installGuide(mContext, "sample_guide", 1001, "");
        // Registered last, once server, login and guide are ready; tearDown unregisters first, so
        // a late event cannot reach a later test.
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
        mServer.stop();
    }

    private void runUntilUpdated(int updates) throws Exception {
        UpdateMessages.fromGuideId(1001, 1, mContext).queue();
        waitFor(() -> mUpdates >= updates);
        // The exact check catches a single update that posts the event more than once, which the
        // >= in waitFor would let through.
        assertEquals(updates, mUpdates);
    }

    @Test
    public void fetchesNewMessagesOfTheInbox() throws Exception {
        // Before any update the inbox is not initialized; the first update marks it as
        // initialized.
        assertFalse(UpdateMessages.isInboxInitialized(mContext, 1));

        runUntilUpdated(1);

        // the server's inbox 1 of user 101 holds messages 401 and 402 (403 went to another user)
        MessageDao dao = new GuidebookDatabase(mContext).newAppSession().getMessageDao();
        assertNotNull(dao.load(401L));
        assertNotNull(dao.load(402L));
        assertNull(dao.load(403L));
        assertEquals(2, dao.count());
        assertTrue(UpdateMessages.isInboxInitialized(mContext, 1));

        // a second update asks only for newer messages and stores no duplicates
        runUntilUpdated(2);
        assertEquals(2, dao.count());
    }
}
