package com.sydato.android.rest;

import static com.sydato.android.testutil.Ui.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.sydato.android.R;
import com.sydato.android.feed.model.card.AdminPost;
import com.sydato.android.feed.model.card.CheckIn;
import com.sydato.android.feed.model.card.FeedCard;
import com.sydato.android.feed.model.card.LatestCheckIn;
import com.sydato.android.feed.model.card.Photos;
import com.sydato.android.feed.model.card.Post;
import com.sydato.android.feed.model.card.SessionCard;
import com.sydato.android.rest.api.FeedApi;
import com.sydato.android.rest.response.GetFeedResponse;
import com.sydato.android.testutil.TestServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import retrofit2.Response;

/** The feed download turns the server's cards into FeedCard subclasses. */
@RunWith(RobolectricTestRunner.class)
public class RestClientFeedTest {

    private Context mContext;
    private TestServer mServer;
    private Response<Object> mResponse;

    @Before
    public void setUp() {
        mContext = RuntimeEnvironment.getApplication();
        mServer = TestServer.start(mContext);
    }

    @After
    public void tearDown() {
        mServer.stop();
    }

    @Test
    public void getFeedGivesTheServersCardsByCardType() throws Exception {
        // as FeedFragment asks for its feed
        RestClient client = new RestClient(GetFeedResponse.class, new RestClient.RestCallback() {
            @Override
            public void onSuccess(Response<Object> response) {
                mResponse = response;
            }

            @Override
            public void onFailure(Response<Object> response) {
                mResponse = response;
            }

            @Override
            public void onFailure(Throwable t) {
                throw new AssertionError(t);
            }
        });
        client.requestAsync(FeedApi.class, "getFeed", mContext.getString(R.string.standalone_product_identifier));
        waitFor(() -> mResponse != null);

        List<? super FeedCard> cards = ((GetFeedResponse) mResponse.body()).getCards();
        assertEquals(9, cards.size());
        AdminPost adminPost = (AdminPost) cards.get(0);
        assertEquals("Welcome to the Sample Conference", adminPost.getTitle());
        assertTrue(cards.get(1) instanceof CheckIn);
        Post post = (Post) cards.get(2);
        assertEquals("Who is going to the keynote?", post.getText());
        assertEquals("Grace", post.getAuthor().getFirstName());
        assertEquals(2, post.getLikeCount());
        assertEquals(2, post.getComments().size());
        assertEquals(3, ((LatestCheckIn) cards.get(3)).getAttendanceList().size());
        assertEquals(3, ((Photos) cards.get(5)).getPhotos().size());
        assertEquals(3, ((SessionCard) cards.get(6)).getSessionIds().size());
    }
}
