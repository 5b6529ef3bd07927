package com.sydato.android.rest;

import static com.sydato.android.testutil.Ui.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;

import com.sydato.android.R;
import com.sydato.android.app.activity.settings.Settings;
import com.sydato.android.messaging.event.LikeSyncCompleted;
import com.sydato.android.rest.api.FeedApi;
import com.sydato.android.sync.LikeSync;
import com.sydato.android.testutil.TestServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import de.greenrobot.event.EventBus;
import retrofit2.Response;

/** A failed call reaches RestClient.onApiCallFailure and its toast. */
@RunWith(RobolectricTestRunner.class)
public class RestClientFailureTest {

    private Context mContext;

    @Before
    public void setUp() {
        mContext = RuntimeEnvironment.getApplication();
        EventBus.getDefault().removeStickyEvent(LikeSyncCompleted.class);
    }

    @Test
    public void aServerErrorShowsTheServersMessage() throws Exception {
        TestServer server = TestServer.start(mContext);
        TestServer.login(mContext, "101");
        // the server has renewed the user's session, so the stored token is refused (401)
        server.state().user("101").addProperty("token", "tok-renewed");

        LikeSync.syncLikes(mContext);
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        server.stop();

        assertEquals("Unauthorized", ShadowToast.getTextOfLatestToast());
        assertNull(EventBus.getDefault().getStickyEvent(LikeSyncCompleted.class));
    }

    @Test
    public void withDebugAStatusOutsideTheListReachesTheFailureCallback() throws Exception {
        TestServer server = TestServer.start(mContext);
        final Throwable[] failure = new Throwable[1];
        RestClient.DEBUG = true;
        RestClient client = new RestClient(new RestClient.RestCallback() {
            public void onSuccess(Response<Object> r) {}
            public void onFailure(Response<Object> r) {}
            public void onFailure(Throwable t) { failure[0] = t; }
        });
        RestClient.DEBUG = false;

        client.requestAsync(FeedApi.class, "getFeed", "no_such_guide"); // 404
        waitFor(() -> failure[0] != null);
        server.stop();
        assertTrue(failure[0] instanceof RestClient.ApiResponseException);
    }

    @Test
    public void offlineAFailureShowsCheckConnection() throws Exception {
        TestServer server = TestServer.start(mContext);
        TestServer.login(mContext, "101");
        String address = server.getBaseUrl();
        server.stop();
        // nothing answers at the address any more, and the device has no network
        Settings.setAPIHost(mContext, address);
        shadowOf((ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);

        LikeSync.syncLikes(mContext);
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        Settings.setAPIHost(mContext, null);

        assertEquals(mContext.getString(R.string.ERROR_CHECK_CONNECTION), ShadowToast.getTextOfLatestToast());
    }
}
