package com.sydato.android.rest;

import static com.sydato.android.testutil.Ui.waitFor;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.sydato.android.cache.LikeCache;
import com.sydato.android.messaging.event.LikeSyncCompleted;
import com.sydato.android.persistence.SessionState;
import com.sydato.android.rest.api.LikeApi;
import com.sydato.android.rest.model.Like;
import com.sydato.android.rest.payload.LikePayload;
import com.sydato.android.sync.LikeSync;
import com.sydato.android.testutil.TestServer;
import com.sydato.android.util.DeviceUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import de.greenrobot.event.EventBus;

/** LikeSync.syncLikes brings the user's likes into the LikeCache. */
@RunWith(RobolectricTestRunner.class)
public class LikeSyncTest {

    private Context mContext;
    private TestServer mServer;

    @Before
    public void setUp() {
        mContext = RuntimeEnvironment.getApplication();
        mServer = TestServer.start(mContext);
        EventBus.getDefault().removeStickyEvent(LikeSyncCompleted.class);
    }

    @After
    public void tearDown() {
        mServer.stop();
    }

    @Test
    public void syncLikesStoresTheUsersLikesAndPostsLikeSyncCompleted() throws Exception {
        TestServer.login(mContext, "101");
        // a like given on the server after the seed: the sync must bring it too
        new RestClient(LikePayload.class).requestSync(LikeApi.class, "like", SessionState.getInstance(mContext).getData(),
                DeviceUtil.getDeviceId(mContext), new LikePayload(205, Like.ContentType.COMMENT, true));

        LikeSync.syncLikes(mContext);
        waitFor(() -> EventBus.getDefault().getStickyEvent(LikeSyncCompleted.class) != null);

        assertNotNull(EventBus.getDefault().getStickyEvent(LikeSyncCompleted.class));
        LikeCache cache = new LikeCache(mContext, "101");
        assertTrue(cache.isPostLiked(202));
        assertTrue(cache.isPostLiked(205));
        assertTrue(new LikeCache(mContext, "101").isPhotoLiked(301));
        assertFalse(new LikeCache(mContext, "101").isPhotoLiked(302));
    }
}
