package com.sydato.android.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.sydato.android.R;
import com.sydato.android.app.activity.user_profile.UserProfileActivity;
import com.sydato.android.app.activity.user_profile.UserProfileConnectionSearchActivity;
import com.sydato.android.app.activity.user_profile.UserProfileMessageSearchActivity;
import com.sydato.android.persistence.CurrentUserState;
import com.sydato.android.persistence.GuideBundleFactory;
import com.sydato.android.testutil.TestServer;
import com.sydato.android.util.GlobalsUtil;
import com.sydato.android.util.Guide;
import com.sydato.android.util.GuideSet;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.android.controller.ActivityController;

/** Issue 8 job 4: the own profile with its messages and connections pages. */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF) // OkHttp 3.2 cannot read Conscrypt's trust manager
public class UserProfileTest {

    private Application mApp;
    private TestServer mServer;
    private ActivityController<UserProfileActivity> mController;

    @Before
    public void setUp() {
        mApp = RuntimeEnvironment.getApplication();
        mServer = TestServer.start(mApp);
        TestServer.login(mApp, "101");
        Guide guide = new Guide(GuideBundleFactory.createFromAssets("sample_guide", mApp), mApp);
        GuideSet.get().add(guide);
        GlobalsUtil.GUIDE = guide;
        GlobalsUtil.GUIDE_ID = guide.getGuideId();
    }

    @After
    public void tearDown() {
        if (mController != null) mController.pause().stop().destroy();
        mServer.stop();
    }

    private UserProfileActivity open(Intent intent) {
        mController = Robolectric.buildActivity(UserProfileActivity.class, intent).setup();
        return mController.get();
    }

    /** The list of a page (0 messages, 1 connections), once it has rows. */
    private static ListView page(Activity activity, int page) throws Exception {
        ListView list = (ListView) ((ViewPager) activity.findViewById(R.id.userProfilePager)).getChildAt(page)
                .findViewById(R.id.userProfilePageList);
        for (int i = 0; i < 200 && list.getCount() == 0; i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return list;
    }

    private static Intent search(Activity activity) {
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(((Toolbar) activity.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.search, 0));
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void job4_ownProfileShowsMessagesSearchesThemAndClosesOnLogout() throws Exception {
        Activity host = Robolectric.setupActivity(Activity.class);
        UserProfileActivity.start(host);
        UserProfileActivity activity = open(shadowOf(host).getNextStartedActivity());

        assertEquals("Ada Lovelace", ((TextView) activity.findViewById(R.id.name)).getText().toString());
        ListView messages = page(activity, 0);
        assertEquals(2, messages.getCount());
        assertEquals("Lunch\nLunch at noon?", messages.getItemAtPosition(0));
        assertEquals(UserProfileMessageSearchActivity.class.getName(), search(activity).getComponent().getClassName());

        CurrentUserState.getInstance(mApp).setData(null);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void job4_connectionIntentOpensConnectionsAndTheirSearch() throws Exception {
        UserProfileActivity activity = open(UserProfileActivity.getConnectionIntent(mApp));

        assertEquals(1, ((ViewPager) activity.findViewById(R.id.userProfilePager)).getCurrentItem());
        ListView connections = page(activity, 1);
        assertEquals(1, connections.getCount());
        assertEquals("Grace Hopper", connections.getItemAtPosition(0));

        Intent searchIntent = search(activity);
        assertEquals(UserProfileConnectionSearchActivity.class.getName(), searchIntent.getComponent().getClassName());
        Activity searchActivity = Robolectric.buildActivity(UserProfileConnectionSearchActivity.class, searchIntent).setup().get();
        ((EditText) searchActivity.findViewById(R.id.searchField)).setText("hop");
        ListView results = (ListView) searchActivity.findViewById(R.id.searchResults);
        assertEquals(1, results.getCount());
        ((EditText) searchActivity.findViewById(R.id.searchField)).setText("ada");
        assertEquals(0, results.getCount());
    }
}
