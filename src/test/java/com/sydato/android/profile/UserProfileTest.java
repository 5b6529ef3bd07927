package com.sydato.android.profile;

import static com.sydato.android.testutil.Ui.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;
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
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

/** The own profile with its messages and connections pages. */
@RunWith(RobolectricTestRunner.class)
public class UserProfileTest {

    private Application mApp;
    private TestServer mServer;
    private final List<ActivityController<UserProfileActivity>> mControllers = new ArrayList<>();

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
        for (ActivityController<UserProfileActivity> controller : mControllers) controller.pause().stop().destroy();
        mServer.stop();
    }

    private UserProfileActivity open(Intent intent) {
        mControllers.add(Robolectric.buildActivity(UserProfileActivity.class, intent).setup());
        return mControllers.get(mControllers.size() - 1).get();
    }

    /** The list of the page whose empty text is emptyText, once it has rows. */
    private static ListView page(Activity activity, int emptyText) throws Exception {
        ViewPager pager = (ViewPager) activity.findViewById(R.id.userProfilePager);
        ListView list = null;
        for (int i = 0; i < pager.getChildCount(); i++) {
            View page = pager.getChildAt(i);
            if (activity.getString(emptyText).equals(((TextView) page.findViewById(R.id.userProfilePageEmpty)).getText().toString())) {
                list = (ListView) page.findViewById(R.id.userProfilePageList);
            }
        }
        final ListView rows = list;
        waitFor(() -> rows.getCount() > 0);
        return rows;
    }

    private static Intent search(Activity activity) {
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(((Toolbar) activity.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.search, 0));
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void ownProfileShowsMessagesAndConnectionsSearchesThemAndClosesOnLogout() throws Exception {
        Activity host = Robolectric.setupActivity(Activity.class);
        UserProfileActivity.start(host);
        UserProfileActivity activity = open(shadowOf(host).getNextStartedActivity());

        assertEquals("Ada Lovelace", ((TextView) activity.findViewById(R.id.name)).getText().toString());
        ListView messages = page(activity, R.string.NO_MESSAGES);
        assertEquals(2, messages.getCount());
        assertEquals("Lunch\nLunch at noon?", messages.getItemAtPosition(0));
        assertEquals(UserProfileMessageSearchActivity.class.getName(), search(activity).getComponent().getClassName());

        UserProfileActivity connections = open(UserProfileActivity.getConnectionIntent(mApp));
        assertEquals(1, ((ViewPager) connections.findViewById(R.id.userProfilePager)).getCurrentItem());
        ListView list = page(connections, R.string.NO_CONNECTIONS);
        assertEquals(1, list.getCount());
        assertEquals("Grace Hopper", list.getItemAtPosition(0));
        assertEquals(2, page(connections, R.string.NO_MESSAGES).getCount());
        Intent searchIntent = search(connections);
        assertEquals(UserProfileConnectionSearchActivity.class.getName(), searchIntent.getComponent().getClassName());
        Activity searchActivity = Robolectric.buildActivity(UserProfileConnectionSearchActivity.class, searchIntent).setup().get();
        assertEquals("Grace Hopper", ((ListView) searchActivity.findViewById(R.id.searchResults)).getItemAtPosition(0));

        CurrentUserState.getInstance(mApp).setData(null);
        assertTrue(activity.isFinishing());
        assertTrue(connections.isFinishing());
    }
}
