/*
 * Exercises the feed tab of the guide home screen against the local test server. Each test opens
 * ContainerActivity for guide 1001 and waits for cards beyond the banner. It then acts on rows,
 * dialogs and popup menus and checks both the screen and the state the server recorded. open
 * builds and resumes the screen, and row scrolls a position into view so that its holder exists.
 * clickDialog, choose and nextStarted read what Robolectric recorded about dialogs, popups and
 * started activities. Server state carries across reopenings within a test, so reopening the
 * screen lets a test check what the caches kept.
 */
package com.sydato.android.feed;

import static com.sydato.android.testutil.Ui.text;
import static com.sydato.android.testutil.Ui.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.view.menu.ActionMenuItemView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sydato.android.R;
import com.sydato.android.app.activity.guide.container.ContainerActivity;
import com.sydato.android.app.activity.settings.Settings;
import com.sydato.android.cache.FeedCache;
import com.sydato.android.cache.LikeCache;
import com.sydato.android.feed.model.card.FeedCard;
import com.sydato.android.feed.model.card.Post;
import com.sydato.android.feed.ui.FeedItemAdapter;
import com.sydato.android.model.GuideParams;
import com.sydato.android.persistence.CurrentUserState;
import com.sydato.android.persistence.GuideBundleFactory;
import com.sydato.android.testutil.TestServer;
import com.sydato.android.util.GlobalsUtil;
import com.sydato.android.util.GuideSet;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import de.greenrobot.event.EventBus;

/**
 * The feed (opening, refreshing, posting, comments, likes, the post menu), each started from the
 * guide home (or the screen it begins in) against the stubs/ server.
 */
@RunWith(RobolectricTestRunner.class)
public class FeedTest {

    private Application mApp;
    private TestServer mServer;

    @Before
    public void setUp() {
        mApp = RuntimeEnvironment.getApplication();
        // A fresh server for each test, so likes, posts and reports recorded by one test do not
        // reach the next.
        mServer = TestServer.start(mApp);
        // The sample bundle is installed and the guide set reloaded before every test, so guide
        // 1001 can open.
        GuideBundleFactory.createFromAssets("sample_guide", mApp);
        GuideSet.initialize(mApp);
    }

    @After
    public void tearDown() {
        mServer.stop();
        // Sticky events stay on the default bus after a screen is gone; clearing them keeps one
        // test's events out of the next.
        EventBus.getDefault().removeAllStickyEvents();
    }

    @Test
    public void openFeed_bannerAndFilteredCards_thenFromCache_thenEmptyRow() throws Exception {
        // A my_schedule card with a high score is added to the server's feed, so the test can show
        // it is dropped while nobody is logged in.
        JsonObject mySchedule = new JsonObject();
        mySchedule.addProperty("card_type", "my_schedule");
        mySchedule.addProperty("score", 1000055);
        mServer.state().feed("sample_guide").add(mySchedule);
        ActivityController<ContainerActivity> home = open();
        View banner = row(home.get(), 0);
        assertEquals("Sydato Sample Conference", text(banner, R.id.feedBannerGuideTitle));
        assertEquals("Boston, MA", text(banner, R.id.feedBannerGuideLocation));
        // The expected date text comes from the loaded guide's own summary, not from a fixed
        // string.
        assertEquals(GlobalsUtil.GUIDE.getSummary().getDateString(mApp), text(banner, R.id.feedBannerGuideDate));
        List<String> types = types(home.get());
        // The admin post is expected first among the cards.
        assertEquals("admin_post", types.get(0));
        assertTrue(types.contains("comment") && types.contains("join_the_fun"));
        assertFalse(types.contains("my_schedule")); // filtered out: nobody is logged in
        close(home);

        Settings.setAPIHost(mApp, "http://127.0.0.1:9/"); // no network: the second opening reads FeedCache
        home = open();
        assertEquals(types, types(home.get())); // in the server's order
        close(home);

        // Deleting guide 1001's feed cache leaves nothing to show while the network is
        // unreachable.
        new FeedCache(mApp, 1001).deleteAll(); // no network and no cache: the empty row
        // Built directly rather than through open, whose wait for more than two rows would never
        // end on an empty feed.
        home = Robolectric.buildActivity(ContainerActivity.class, homeIntent()).setup();
        // An effectively final copy that the lambda can capture, since home is reassigned.
        ActivityController<ContainerActivity> h = home;
        // The banner and the empty row.
        waitFor(() -> adapter(h.get()).getItemCount() == 2);
        assertEquals(FeedAdapterItem.EMPTY, adapter(home.get()).getItemViewType(1));
    }

    @Test
    public void pullToRefreshReloads_andPollShowsPillWhoseTapShowsNewCardsOnTop() throws Exception {
        ActivityController<ContainerActivity> home = open();
        // Number of cards before the server gains one more.
        int count = types(home.get()).size();
        addServerPost("Fresh from the server");
        SwipeRefreshLayout swipe = (SwipeRefreshLayout) home.get().findViewById(R.id.swipeContainer);
        // The refresh listener is private, so reflection fetches it and fires a refresh without a
        // swipe gesture. This depends on the field keeping the name mListener.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
        waitFor(() -> types(home.get()).size() == count + 1);
        // The new post is expected first among the cards.
        assertEquals("Fresh from the server", ((Post) adapter(home.get()).getAllObjects().get(0)).getText());
        close(home);

        addServerPost("Newer still"); // reopened: the cache shows, the poll finds the new card
        ActivityController<ContainerActivity> again = open();
        View pill = again.get().findViewById(R.id.feedUpdatePill);
        // The pill appears once the poll finds a card newer than the cached ones.
        waitFor(() -> pill.getVisibility() == View.VISIBLE);
        // The tap puts the new cards on top and hides the pill again.
        pill.performClick();
        waitFor(() -> adapter(again.get()).getAllObjects().get(0) instanceof Post
                && "Newer still".equals(((Post) adapter(again.get()).getAllObjects().get(0)).getText()));
        assertEquals(View.GONE, pill.getVisibility());
        close(again);
    }

    @Test
    public void createPost_loginFirst_validTextOnly_newPostOnTop_disabledMessage() throws Exception {
        ActivityController<ContainerActivity> home = open();
        home.get().findViewById(R.id.fabBtn).performClick();
        // Logged out, the button asks for a login first in a dialog with the create-post message.
        clickDialog(AlertDialog.BUTTON_POSITIVE, R.string.LOGIN_TO_CREATE_POST);
        // The login screen is started for a result. logInThroughScreen completes the login with
        // that intent, and the result is then handed back so that the home screen moves on to the
        // post screen.
        Intent loginIntent = shadowOf(home.get()).getNextStartedActivityForResult().intent;
        TestServer.logInThroughScreen(loginIntent);
        shadowOf(home.get()).receiveResult(loginIntent, Activity.RESULT_OK, null);
        // nextStarted skips any other recorded activities until it reaches the post screen.
        Intent create = nextStarted(CreatePostActivity.class);

        CreatePostActivity post = Robolectric.buildActivity(CreatePostActivity.class, create).setup().get();
        EditText text = (EditText) post.findViewById(R.id.post_text);
        // The post action exists only once the menu is built; with empty text it is disabled, and
        // whitespace alone keeps it disabled.
        waitFor(() -> post.findViewById(R.id.menu_post) != null // empty text: disabled
                && !((ActionMenuItemView) post.findViewById(R.id.menu_post)).getItemData().isEnabled());
        ActionMenuItemView action = (ActionMenuItemView) post.findViewById(R.id.menu_post);
        text.setText("   ");
        assertFalse(action.getItemData().isEnabled());
        text.setText("Hello from the test");
        assertTrue(action.getItemData().isEnabled());
        // Sending finishes the post screen, and the new post then leads the home feed.
        action.performClick();
        waitFor(post::isFinishing);
        assertEquals("Hello from the test", ((Post) adapter(home.get()).getAllObjects().get(0)).getText());
        home.get().findViewById(R.id.fabBtn).performClick(); // logged in: straight to the post screen
        CurrentUserState.getInstance(mApp).setData(null); // with no user stored, the session still posts
        CreatePostActivity again = Robolectric.buildActivity(CreatePostActivity.class, nextStarted(CreatePostActivity.class)).setup().get();
        ((EditText) again.findViewById(R.id.post_text)).setText("No user stored");
        waitFor(() -> again.findViewById(R.id.menu_post) != null
                && ((ActionMenuItemView) again.findViewById(R.id.menu_post)).getItemData().isEnabled());
        again.findViewById(R.id.menu_post).performClick();
        waitFor(again::isFinishing);
        close(home);

        GlobalsUtil.GUIDE.getSummary().feedPostingDisabled = true; // the cache holds user posts
        home = open();
        View fab = home.get().findViewById(R.id.fabBtn);
        // With posting disabled the button stays visible; a tap only shows a toast with the
        // disabled message.
        assertEquals(View.VISIBLE, fab.getVisibility());
        fab.performClick();
        assertEquals(mApp.getString(R.string.DISABLE_USER_POSTING_MESSAGE), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void postDetail_showsComments_addsOne_countOnFeed_emptyNotSent() throws Exception {
        // Logged in as user 101, whose likes the feed syncs into the like cache when it loads.
        TestServer.login(mApp, "101");
        ActivityController<ContainerActivity> home = open();
        waitFor(() -> LikeCache.getLikeCacheForCurrentUser(mApp).isPostLiked(202)); // the feed synced her likes
        // Display position of post 202 in the feed, counting the banner.
        int position = adapter(home.get()).findPostItemIndex(202);
        row(home.get(), position).performClick();
        PostDetailActivity detail = Robolectric.buildActivity(PostDetailActivity.class,
                nextStarted(PostDetailActivity.class)).setup().get();
        RecyclerView comments = (RecyclerView) detail.findViewById(R.id.post_comments_recycler_view);
        int before = comments.getAdapter().getItemCount();
        assertTrue(before > 0);

        EditText text = (EditText) detail.findViewById(R.id.postDetailCommentText);
        text.setText("");
        // A send with empty text must post nothing; the server's comment count checked below shows
        // it.
        detail.findViewById(R.id.postDetailSendIcon).performClick();
        text.setText("Count me in");
        detail.findViewById(R.id.postDetailSendIcon).performClick();
        // The detail list grows by one once the server has accepted the comment.
        waitFor(() -> comments.getAdapter().getItemCount() == before + 1);
        assertEquals(before + 1, subComments(202).size()); // the empty one was not sent
        // The same plural text for the new count is expected on the detail screen and on the feed
        // row, so the feed row must update without a reopening.
        String count = mApp.getResources().getQuantityString(R.plurals.COMMENTS, before + 1, before + 1);
        assertEquals(count, text(detail.getWindow().getDecorView(), R.id.postDetailCommentCountText));
        assertEquals(count, text(row(home.get(), position), R.id.postCommentText));
    }

    @Test
    public void like_asksLoginFirst_togglesThroughServer_keptByCachesAcrossReopening() throws Exception {
        ActivityController<ContainerActivity> home = open();
        int position = adapter(home.get()).findPostItemIndex(205);
        View card = row(home.get(), position);
        // Server-side count before the like, looked up by content type and post id.
        int likes = mServer.state().likeCount("comment.comment", 205);
        // Logged out, the tap first asks for a login.
        card.findViewById(R.id.postLikeContainer).performClick();
        clickDialog(AlertDialog.BUTTON_POSITIVE, R.string.LOGIN_TO_LIKE_POST);
        Intent loginIntent = shadowOf(home.get()).getNextStartedActivityForResult().intent;
        TestServer.logInThroughScreen(loginIntent);
        waitFor(() -> LikeCache.getLikeCacheForCurrentUser(mApp).isPostLiked(202)); // the login synced her likes
        // The result is delivered after the login, and the pending like is then sent.
        shadowOf(home.get()).receiveResult(loginIntent, Activity.RESULT_OK, null);
        String one = mApp.getResources().getQuantityString(R.plurals.LIKES, likes + 1, likes + 1);
        waitFor(() -> one.equals(text(card, R.id.postHeartText)));
        assertEquals(likes + 1, mServer.state().likeCount("comment.comment", 205));
        // Drains every activity the application recorded; none may be the post screen.
        for (Intent i; (i = shadowOf(mApp).getNextStartedActivity()) != null; ) // that login was for the like only
            assertFalse(i.getComponent().getClassName().equals(CreatePostActivity.class.getName()));
        close(home);

        home = open(); // reopened: the like and its count come from LikeCache and FeedCache
        assertTrue(LikeCache.getLikeCacheForCurrentUser(mApp).isPostLiked(205));
        View again = row(home.get(), adapter(home.get()).findPostItemIndex(205));
        assertEquals(one, text(again, R.id.postHeartText));
        again.findViewById(R.id.postLikeContainer).performClick(); // unlike
        waitFor(() -> !LikeCache.getLikeCacheForCurrentUser(mApp).isPostLiked(205)); // after the server's answer
        assertEquals(likes, mServer.state().likeCount("comment.comment", 205));

        GlobalsUtil.GUIDE.getSummary().feedPostingDisabled = true; // liking needs no comment entry
        row(home.get(), adapter(home.get()).findPostItemIndex(201)).performClick(); // admin post: liked as ADMIN
        PostDetailActivity detail = Robolectric.buildActivity(PostDetailActivity.class,
                nextStarted(PostDetailActivity.class)).setup().get();
        // Admin posts are counted under a different content type from user comments.
        int admin = mServer.state().likeCount("messaging.message", 201);
        detail.findViewById(R.id.postDetailLikeContainer).performClick();
        waitFor(() -> mServer.state().likeCount("messaging.message", 201) == admin + 1);
        // The like cache keeps the admin like under the ADMIN content type with id 201.
        waitFor(() -> LikeCache.getLikeCacheForCurrentUser(mApp).isLiked(com.sydato.android.rest.model.Like.ContentType.ADMIN, 201));
    }

    @Test
    public void postMenu_authorDeletes_othersReport_commentsCopy() throws Exception {
        // User 103 wrote post 205 but not 202, so the menu offers Delete on one and Report on the
        // other.
        TestServer.login(mApp, "103");
        ActivityController<ContainerActivity> home = open();
        row(home.get(), adapter(home.get()).findPostItemIndex(205)).findViewById(R.id.postOverflowIcon).performClick();
        // choose returns the entries shown and taps the one named; deleting then asks for
        // confirmation.
        assertEquals(listOf(R.string.DELETE_POST, R.string.CANCEL), choose(R.string.DELETE_POST));
        // A message id of 0 skips the message check.
        clickDialog(AlertDialog.BUTTON_POSITIVE, 0);
        waitFor(() -> adapter(home.get()).findPostItemIndex(205) == -1);
        // The post with id 205 must be gone from the server's feed as well as from the screen.
        assertTrue(mServer.state().feed("sample_guide").toString().indexOf("\"id\":205") < 0);

        row(home.get(), adapter(home.get()).findPostItemIndex(202)).findViewById(R.id.postOverflowIcon).performClick();
        assertEquals(listOf(R.string.REPORT_POST, R.string.CANCEL), choose(R.string.REPORT_POST));
        // The server records one report, which carries the id of the post reported.
        waitFor(() -> mServer.state().list("reports").size() == 1);
        assertEquals(202, mServer.state().list("reports").get(0).getAsJsonObject().get("comment_id").getAsInt());

        row(home.get(), adapter(home.get()).findPostItemIndex(202)).performClick();
        PostDetailActivity detail = Robolectric.buildActivity(PostDetailActivity.class,
                nextStarted(PostDetailActivity.class)).setup().get();
        RecyclerView comments = (RecyclerView) detail.findViewById(R.id.post_comments_recycler_view);
        // A long press on the first comment opens a menu; Copy puts the comment on the clipboard,
        // and the test checks the clip's label.
        row(comments, 0).performLongClick();
        choose(R.string.COPY);
        ClipboardManager clipboard = (ClipboardManager) mApp.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("Comment 203", clipboard.getPrimaryClip().getDescription().getLabel().toString());
    }

    // ---- helpers ----

    private Intent homeIntent() {
        Intent intent = new Intent(mApp, ContainerActivity.class);
        // Each screen here opens guide 1001, passed as GuideParams extras.
        new GuideParams(1001).setAsExtras(intent);
        return intent;
    }

    private ActivityController<ContainerActivity> open() throws Exception {
        ActivityController<ContainerActivity> home = Robolectric.buildActivity(ContainerActivity.class, homeIntent()).setup();
        // More than two rows is more than an empty feed shows with its banner and empty row, so
        // the wait ends only once cards have loaded.
        waitFor(() -> adapter(home.get()).getItemCount() > 2);
        return home;
    }

    private static void close(ActivityController<ContainerActivity> home) {
        // Runs the rest of the lifecycle so the next open starts from a destroyed screen.
        home.pause().stop().destroy();
    }

    private static FeedItemAdapter adapter(Activity activity) {
        return (FeedItemAdapter) ((RecyclerView) activity.findViewById(R.id.feed_recycler_view)).getAdapter();
    }

    private static List<String> types(Activity activity) {
        List<String> types = new ArrayList<>();
        // Cards in adapter order, without the banner, each reduced to its card type.
        for (Object card : adapter(activity).getAllObjects()) types.add(((FeedCard) card).getCardType());
        return types;
    }

    /** The feed's row at this position, scrolled into view. */
    private static View row(Activity activity, int position) {
        return row((RecyclerView) activity.findViewById(R.id.feed_recycler_view), position);
    }

    private static View row(RecyclerView list, int position) {
        // A RecyclerView makes holders only for rows it has laid out. Scrolling and draining the
        // main looper lays out the target row, without which findViewHolderForAdapterPosition
        // could return null.
        list.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idle();
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private void addServerPost(String text) {
        JsonObject post = new JsonObject();
        post.addProperty("card_type", "comment");
        // The score is a large value built from a fresh id; the tests expect this post to come
        // first in the feed.
        post.addProperty("score", 2000000 + mServer.state().nextId());
        post.addProperty("id", mServer.state().nextId());
        post.addProperty("content_type", "comment.comment");
        post.addProperty("author", "104");
        post.addProperty("text", text);
        post.addProperty("created_at", "2026-12-01T12:00:00.000Z");
        post.add("sub_comments", new com.google.gson.JsonArray());
        mServer.state().feed("sample_guide").add(post);
    }

    private List<JsonElement> subComments(int postId) {
        List<JsonElement> list = new ArrayList<>();
        // Finds the post by id in the server's feed and copies its sub_comments into a list.
        for (JsonElement c : mServer.state().find(mServer.state().feed("sample_guide"), "id", postId).getAsJsonArray("sub_comments")) list.add(c);
        return list;
    }

    private void clickDialog(int button, int message) {
        // The message is checked only for a non-zero id. After the click the main looper is
        // drained so the click's effects run before the test goes on.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        if (message != 0) assertEquals(mApp.getString(message), shadowOf(dialog).getMessage().toString());
        dialog.getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private List<String> listOf(int... ids) {
        List<String> texts = new ArrayList<>();
        for (int id : ids) texts.add(mApp.getString(id));
        return texts;
    }

    /** Picks an entry of the popup menu just shown; returns the entries it showed. */
    private List<String> choose(int title) {
        // Draining the looper first lets the popup show. Its list is either an android.R.id.list
        // view inside the content or the content view itself.
        shadowOf(Looper.getMainLooper()).idle();
        PopupWindow popup = shadowOf(mApp).getLatestPopupWindow();
        ListView list = (ListView) popup.getContentView().findViewById(android.R.id.list);
        if (list == null) list = (ListView) popup.getContentView();
        List<String> shown = new ArrayList<>();
        int chosen = -1;
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            String entry = list.getAdapter().getItem(i).toString();
            shown.add(entry);
            if (entry.equals(mApp.getString(title))) chosen = i;
        }
        list.performItemClick(null, chosen, chosen);
        shadowOf(Looper.getMainLooper()).idle();
        return shown;
    }

    private Intent nextStarted(Class<?> activity) {
        Intent intent;
        // Consumes recorded activities in order until one matches; the ones it skips are gone for
        // later calls, and running out raises an AssertionError.
        while ((intent = shadowOf(mApp).getNextStartedActivity()) != null) {
            if (intent.getComponent().getClassName().equals(activity.getName())) return intent;
        }
        throw new AssertionError(activity.getSimpleName() + " was not started");
    }
}
