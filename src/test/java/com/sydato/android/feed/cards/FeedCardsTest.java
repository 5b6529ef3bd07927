/*
 * Runs each feed card of the sample guide against the test server, through the home feed that
 * openFeed builds. It covers the check-in card's login prompt, success and error paths, and the
 * latest check-ins list with its connection statuses. It also covers photo likes, the gallery and
 * album links, a photo upload from join the fun, and the schedule cards' listing, opening, adding
 * and removing of sessions. Card views are found by their FeedAdapterItem type and card models
 * through cardObject, while server effects are read back from mServer.state(). Asynchronous
 * results go to waitFor as conditions, and the main looper is idled where a click posts work such
 * as a started activity or a dialog.
 */
package com.sydato.android.feed.cards;

import static com.sydato.android.testutil.Ui.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.support.v4.app.DialogFragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sydato.android.MyScheduleItem;
import com.sydato.android.R;
import com.sydato.android.cache.FeedCache;
import com.sydato.android.app.activity.ScheduleActivity;
import com.sydato.android.app.activity.WebViewActivity;
import com.sydato.android.app.activity.attendees.AttendeesActivity;
import com.sydato.android.app.activity.attendees.AttendeesAdapter;
import com.sydato.android.app.activity.attendees.connectionuser.ConnectionUser;
import com.sydato.android.app.activity.attendees.publicprofile.PublicProfileActivity;
import com.sydato.android.app.activity.guide.details.session.EventActivity;
import com.sydato.android.app.activity.photos.GalleryActivity;
import com.sydato.android.feed.EventsForTrackQuery;
import com.sydato.android.feed.FeedAdapterItem;
import com.sydato.android.feed.model.Photo;
import com.sydato.android.feed.model.card.FeedCard;
import com.sydato.android.feed.model.card.LatestCheckIn;
import com.sydato.android.feed.model.card.Photos;
import com.sydato.android.feed.ui.FeedItemAdapter;
import com.sydato.android.feed.ui.UpcomingSessionsAdapterView;
import com.sydato.android.feed.ui.ViewHolderLatestCheckIn;
import com.sydato.android.guide.GuideMenuItem;
import com.sydato.android.persistence.GuideDatabase;
import com.sydato.android.persistence.GuidebookDatabase;
import com.sydato.android.persistence.SessionState;
import com.sydato.android.server.ServerState;
import com.sydato.android.testutil.TestServer;
import com.sydato.android.util.GlobalsUtil;
import com.sydato.android.util.GuideSet;
import com.sydato.android.util.PhotoAlbumUtil;
import com.sydato.android.util.ScheduleUtil;

import org.apache.commons.io.FileUtils;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.time.Duration;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.List;

/**
 * The feed's cards (check-in, latest check-ins, photos, join the fun, sessions), each started from
 * the feed of the sample guide's home.
 */
@RunWith(RobolectricTestRunner.class)
public class FeedCardsTest extends FeedCardsTestBase {

    /**
     * Returns the first feed-adapter object that is an instance of type, or null when there is
     * none. Callers dereference the result directly, so a missing card ends the test with a
     * NullPointerException.
     */
    private <T extends FeedCard> T cardObject(Class<T> type) {
        for (Object card : ((FeedItemAdapter<?>) mFeed.getAdapter()).getAllObjects()) {
            if (type.isInstance(card)) return type.cast(card);
        }
        return null;
    }

    @Test
    public void checkInAsksLoggedOutUsersToLogInAndChecksInThroughTheServer() {
        openFeed();
        View checkIn = card(FeedAdapterItem.CHECK_IN);
        String title = text(checkIn, R.id.checkInConnectText);
        // Logged out, the tap must show an alert dialog asking the user to log in rather than
        // checking in.
        checkIn.findViewById(R.id.checkInCardButton).performClick();
        AlertDialog login = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(mApp.getString(R.string.LOGIN_TO_CHECK_IN), shadowOf(login).getMessage().toString());
        // Dismissing with the negative button must leave the card's title and text unchanged.
        login.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        assertEquals(title, text(checkIn, R.id.checkInConnectText));
        assertEquals(View.VISIBLE, checkIn.findViewById(R.id.checkInText).getVisibility());

        TestServer.login(mApp, "101");
        checkIn.findViewById(R.id.checkInCardButton).performClick();
        // Logged in, the text first reads the in-process message right after the click, then the
        // success message once the server has replied.
        assertEquals(mApp.getString(R.string.CHECK_IN_IN_PROCESS), text(checkIn, R.id.checkInConnectText));
        waitFor(() -> mApp.getString(R.string.CHECK_IN_SUCCESS_MESSAGE).equals(text(checkIn, R.id.checkInConnectText)));
        List<?> checkins = mServer.state().list("checkins").asList();
        // The newest check-in on the server must belong to user 101.
        assertEquals("101", ((JsonObject) checkins.get(checkins.size() - 1)).get("user").getAsString());
        // After success the card leaves the feed, and the latest check-ins card lists the user who
        // checked in first.
        waitFor(() -> positionOf(FeedAdapterItem.CHECK_IN) < 0);
        assertEquals("101", cardObject(LatestCheckIn.class).getAttendanceList().get(0).getUser().getId());
        new FeedCache(mApp, 1001).deleteAll(); // reopened from the server, which still sends the card
        openFeed();
        // The card stays out even though the cache was cleared and the server still sends it.
        assertTrue(positionOf(FeedAdapterItem.CHECK_IN) < 0);
    }

    @Test
    public void checkInServerErrorEndsThePulseAndRestoresTheCard() {
        TestServer.login(mApp, "101");
        // An expired token on the server's user record is expected to make the check-in fail with
        // the Error toast below.
        mServer.state().user("101").addProperty("token", "expired");
        openFeed();
        View checkIn = card(FeedAdapterItem.CHECK_IN);
        String title = text(checkIn, R.id.checkInConnectText);
        checkIn.findViewById(R.id.checkInCardButton).performClick();
        waitFor(() -> "Error".equals(ShadowToast.getTextOfLatestToast()));
        // The failure restores the title and text, and the icon's scale returns to 1, so the pulse
        // has ended.
        assertEquals(title, text(checkIn, R.id.checkInConnectText));
        assertEquals(View.VISIBLE, checkIn.findViewById(R.id.checkInText).getVisibility());
        assertEquals(1f, checkIn.findViewById(R.id.checkInIcon).getScaleX(), 0f);
        // Two more seconds of main-looper time must not remove the card the way a successful
        // check-in does.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(positionOf(FeedAdapterItem.CHECK_IN) >= 0);
    }

    @Test
    public void latestCheckInsShowTheCheckedInAttendeesWithConnectionsAndOpenProfiles() {
        TestServer.login(mApp, "101");
        openFeed();
        View latest = card(FeedAdapterItem.LATEST_CHECK_IN);
        // Three checked-in attendees are expected, in the count text and in the list alike.
        assertEquals(mApp.getResources().getQuantityString(R.plurals.LATEST_CHECK_IN_COUNT, 3, 3), text(latest, R.id.checkInCount));
        RecyclerView list = (RecyclerView) latest.findViewById(R.id.checkedInAttendees);
        waitFor(() -> list.getAdapter().getItemCount() == 3 && list.findViewHolderForAdapterPosition(0) != null);
        assertEquals(View.GONE, latest.findViewById(R.id.latestCheckInCardProgress).getVisibility());
        AttendeesAdapter attendees = (AttendeesAdapter) list.getAdapter();
        // Attendee 102 comes first with an active connection and the second has an inbound one.
        // The third is a plain attendee, not a ConnectionUser.
        assertEquals("102", attendees.getItem(0).getId());
        assertEquals("active", ((ConnectionUser) attendees.getItem(0)).getStatus());
        assertEquals("inbound", ((ConnectionUser) attendees.getItem(1)).getStatus());
        assertFalse(attendees.getItem(2) instanceof ConnectionUser);

        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        nextStarted(PublicProfileActivity.class);
        latest.findViewById(R.id.viewAllAttendeesButton).performClick();
        // The view-all intent must carry guide id 1001.
        assertEquals(1001, nextStarted(AttendeesActivity.class).getIntExtra("guideId", -1));

        // a card sent without its check-ins, or with a user who has no legacy id, ends its refresh too
        ViewHolderLatestCheckIn.configure(mFeed.getChildViewHolder(latest), new LatestCheckIn());
        waitFor(() -> latest.findViewById(R.id.latestCheckInCardProgress).getVisibility() == View.GONE);
        ViewHolderLatestCheckIn.configure(mFeed.getChildViewHolder(latest), new com.google.gson.Gson().fromJson(
                "{\"card_type\":\"latest_check_in\",\"attendance\":[{\"guideuser\":{\"id\":\"999\"}}]}", LatestCheckIn.class));
        // The card with user 999 first shows its progress bar, which must then hide again.
        assertEquals(View.VISIBLE, latest.findViewById(R.id.latestCheckInCardProgress).getVisibility());
        waitFor(() -> latest.findViewById(R.id.latestCheckInCardProgress).getVisibility() == View.GONE);
    }

    /**
     * Looks for user 101's like of the given photo in the server's likes list. The first matching
     * record decides, counting as liked when its hidden flag is false. No matching record means
     * not liked.
     */
    private boolean likedOnServer(ServerState state, int photoId) {
        for (Object like : state.list("likes").asList()) {
            JsonObject o = (JsonObject) like;
            if (o.get("user").getAsString().equals("101") && o.get("object_id").getAsInt() == photoId
                    && o.get("content_type_name").getAsString().equals("photo")) {
                return !o.get("hidden").getAsBoolean();
            }
        }
        return false;
    }

    @Test
    public void photosCardLikesAndUnlikesOpensTheGalleryAndTheAlbum() {
        TestServer.login(mApp, "101");
        openFeed();
        View card = card(FeedAdapterItem.PHOTOS_ADDED);
        List<Photo> photos = cardObject(Photos.class).getPhotos();
        assertEquals(mApp.getResources().getQuantityString(R.plurals.PHOTOS_ADDED, 3, 3), text(card, R.id.feedPhotoCardText));
        // Uses the first photo unless its id is 301, in which case it uses the second. For photos
        // 301 and 302 the slot is 1 and photoId is 302. The heart and image ids below are indexed
        // by that slot.
        int slot = photos.get(0).getId() != 301 ? 0 : 1;
        int[] hearts = {R.id.feedPhotoCardHeart1, R.id.feedPhotoCardHeart2};
        int[] images = {R.id.feedPhotoCardImage1, R.id.feedPhotoCardImage2};
        final int photoId = photos.get(slot).getId();
        View heart = card.findViewById(hearts[slot]).findViewById(R.id.feedPhotoHeart);
        heart.performClick();
        // A like is confirmed both on the server and by the heart's tag turning TRUE. The second
        // tap must leave the server record hidden or absent.
        waitFor(() -> likedOnServer(mServer.state(), photoId) && Boolean.TRUE.equals(heart.getTag()));
        heart.performClick();
        waitFor(() -> !likedOnServer(mServer.state(), photoId));

        card.findViewById(images[slot]).performClick();
        Intent open = nextStarted(GalleryActivity.class);
        // The gallery opens on the tapped photo and pages through all three photos of the card.
        assertEquals(photoId, open.getIntExtra("photoId", -1));
        GalleryActivity gallery = Robolectric.buildActivity(GalleryActivity.class, open).setup().get();
        ViewPager pager = (ViewPager) gallery.findViewById(R.id.galleryPager);
        waitFor(() -> pager.getAdapter() != null);
        assertEquals(3, pager.getAdapter().getCount());
        View galleryHeart = gallery.findViewById(R.id.galleryHeart);
        galleryHeart.findViewById(R.id.feedPhotoHeart).performClick();
        // A like from the gallery's own heart must reach the server and set the gallery's like
        // count to one.
        waitFor(() -> likedOnServer(mServer.state(), photoId));
        waitFor(() -> ((TextView) galleryHeart.findViewById(R.id.feedPhotoLikeCount)).getText().toString()
                .equals(mApp.getResources().getQuantityString(R.plurals.LIKES, 1, 1)));

        card.findViewById(R.id.viewAllPhotosButton).performClick();
        // View all opens the gallery on album 31, the same album the upload test expects its photo
        // in.
        assertEquals(31, nextStarted(GalleryActivity.class).getIntExtra("albumId", -1));

        // an https album opens in the web view, with the session for the app's own hosts
        GuideMenuItem album = PhotoAlbumUtil.getGuideAlbums(mApp).get(0);
        // The album's URL is changed and saved to the guide database, so the next view-all tap
        // reads the new URL.
        album.setUrl("https://photos.appvendor.example/31");
        GlobalsUtil.GUIDE.getDatabase(mApp).getSession().getGuideMenuItemDao().update(album);
        card.findViewById(R.id.viewAllPhotosButton).performClick();
        WebViewActivity web = Robolectric.buildActivity(WebViewActivity.class, nextStarted(WebViewActivity.class)).setup().get();
        // The WebViewActivity's page is taken as the first child of its content view.
        ShadowWebView page = shadowOf((WebView) ((ViewGroup) web.findViewById(android.R.id.content)).getChildAt(0));
        assertEquals("https://photos.appvendor.example/31", page.getLastLoadedUrl());
        // The request must carry the logged-in user's token as its Authorization header.
        assertEquals("tok-ada-101", page.getLastAdditionalHttpHeaders().get("Authorization"));
    }

    /**
     * Taps the add-photo button and idles the main looper so the started request is recorded, then
     * checks that it asks for content. The returned request is the one receiveResult answers.
     */
    private ShadowActivity.IntentForResult pickPhoto(View join) {
        join.findViewById(R.id.joinTheFunAddPhotoButton).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        ShadowActivity.IntentForResult pick = shadowOf(mHome).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
        return pick;
    }

    @Test
    public void joinTheFunUploadsAPhotoToTheFirstAlbum() throws Exception {
        File image = new File(mApp.getCacheDir(), "photo.jpg");
        // The picked result points at a five-byte file in the app's cache directory.
        FileUtils.writeByteArrayToFile(image, new byte[]{(byte) 0xFF, (byte) 0xD8, 1, 2, 3});
        Intent picked = new Intent().setData(Uri.fromFile(image));
        openFeed();
        View join = card(FeedAdapterItem.JOIN_THE_FUN);
        shadowOf(mHome).receiveResult(pickPhoto(join).intent, Activity.RESULT_OK, picked);
        // Logged out, the upload must fail with the upload error toast.
        waitFor(() -> mApp.getString(R.string.UPLOAD_PHOTO_ERROR).equals(ShadowToast.getTextOfLatestToast()));

        TestServer.login(mApp, "101");
        shadowOf(mHome).receiveResult(pickPhoto(join).intent, Activity.RESULT_OK, picked);
        // Logged in, the server's photo list grows from three to four. The new photo at index 3
        // must be in album 31 under user 101, and the feed scrolls back to its first card.
        waitFor(() -> mServer.state().list("photos").size() == 4);
        JsonObject uploaded = mServer.state().list("photos").get(3).getAsJsonObject();
        assertEquals(31, uploaded.get("album").getAsInt());
        assertEquals("101", uploaded.get("user").getAsString());
        waitFor(() -> ((LinearLayoutManager) mFeed.getLayoutManager()).findFirstVisibleItemPosition() == 0);
    }

    /**
     * Waits until the card's list has an adapter and a bound holder at the position, then returns
     * that row's view.
     */
    private View sessionRow(View card, int listId, int position) {
        RecyclerView sessions = (RecyclerView) card.findViewById(listId);
        waitFor(() -> sessions.getAdapter() != null && sessions.findViewHolderForAdapterPosition(position) != null);
        return sessions.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Taps the add mark; picks the given reminder choice (0: none) when the choice comes up. */
    private void toggle(View row, int choice) {
        row.findViewById(R.id.myAlertImageClickRegion).performClick();
        // Idling lets any dialog the click posts appear before the latest dialog is read.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Only a showing support AlertDialog that has a list gets an item click. Otherwise nothing
        // is clicked, so a tap that brings no list dialog passes straight through.
        if (dialog instanceof android.support.v7.app.AlertDialog && dialog.isShowing()
                && ((android.support.v7.app.AlertDialog) dialog).getListView() != null) {
            ((android.support.v7.app.AlertDialog) dialog).getListView().performItemClick(null, choice, 0);
        }
    }

    private void toggle(View row) {
        toggle(row, 0);
    }

    /** Whether the row's add mark shows the session as added: the filled dot, not the ring. */
    private static boolean added(View row) {
        // GradientDrawable.getColor returns the solid colour as a ColorStateList, and returns null
        // when none was set.
        return ((GradientDrawable) ((ImageView) row.findViewById(R.id.myAlertImage)).getDrawable()).getColor() != null;
    }

    private static ListView scheduleList(Intent schedule) {
        // Builds a ScheduleActivity from the intent the card started and returns its schedule
        // list.
        return (ListView) Robolectric.buildActivity(ScheduleActivity.class, schedule).setup().get().findViewById(R.id.scheduleList);
    }

    private void confirm(String dialogTag) {
        // Finds the dialog fragment that the home activity shows under the tag and presses its
        // positive button. A missing tag fails with a NullPointerException. Idling then lets the
        // confirmed action run.
        DialogFragment dialog = (DialogFragment) mHome.getSupportFragmentManager().findFragmentByTag(dialogTag);
        ((android.support.v7.app.AlertDialog) dialog.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    @Test
    public void sessionCardsListSessionsOpenThemAndAddAndRemoveThem() {
        // session 4 (on the popular card) moved to overlap session 7; session 1, in My Schedule, starts soon
        SQLiteDatabase guideDb = GuideSet.get().getDownloadedWithId(1001).getDatabase(mApp).getDatabase();
        // The same statement moves session 4 to a fixed hour-long slot and sets session 1 to start
        // and end thirty minutes from now.
        String move = "UPDATE guidebook_event SET startTime = ?, endTime = ? WHERE id = ?";
        guideDb.execSQL(move, new Object[]{"2030-06-01 09:30:00", "2030-06-01 10:30:00", 4});
        // The time is written as yyyy-MM-dd HH:mm:ss, the same form as the literal start times
        // above.
        String soon = LocalDateTime.now().plusMinutes(30).format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));
        guideDb.execSQL(move, new Object[]{soon, soon, 1});
        // Session 1 of guide 1001 goes into My Schedule, not hidden, so the My Schedule query
        // below finds it.
        MyScheduleItem item = new MyScheduleItem();
        item.setId(1L);
        item.setGuideId(1001);
        item.setHidden(false);
        new GuidebookDatabase(mApp).newAppSession().getMyScheduleItemDao().insert(item);
        // the session queries: no ids give every session, the My Schedule one its only session
        GuideDatabase guide = GuideSet.get().getDownloadedWithId(1001).getDatabase(mApp);
        EventsForTrackQuery query = new EventsForTrackQuery(org.joda.time.LocalDate.now(), 4, 1001);
        // There are nine sessions in all, and one of them is in My Schedule.
        assertEquals(9, guide.queryGuideSessions(query).getCount());
        assertEquals(1, guide.queryGuideSessionsInMySchedule(query, new GuidebookDatabase(mApp).newAppSession().getMyScheduleItemDao()).getCount());
        JsonArray feed = mServer.state().feed("sample_guide");
        // Two extra cards are appended to the server's sample feed before it is opened: a My
        // Schedule card with session 1 and a limited-space card with session 8.
        feed.add(JsonParser.parseString("{\"card_type\": \"my_schedule\", \"score\": 1000065, \"sessions\": [1]}"));
        feed.add(JsonParser.parseString("{\"card_type\": \"limited_space_session\", \"score\": 1000045, \"sessions\": [8]}"));
        TestServer.login(mApp, "101");
        openFeed();
        View mine = card(FeedAdapterItem.MY_SCHEDULE);
        // The My Schedule card shows session 1, Opening Keynote, and its view button opens a
        // schedule that lists only that session.
        assertEquals("Opening Keynote", text(sessionRow(mine, R.id.sessionRecyclerView, 0), R.id.eventTitle));
        mine.findViewById(R.id.viewButtonText).performClick();
        ListView mySchedule = scheduleList(nextStarted(ScheduleActivity.class));
        assertEquals(1, mySchedule.getCount());
        assertTrue(mySchedule.getItemAtPosition(0).toString().endsWith("Opening Keynote"));
        // removing the card's only session drops the card
        toggle(sessionRow(mine, R.id.sessionRecyclerView, 0));
        waitFor(() -> positionOf(FeedAdapterItem.MY_SCHEDULE) == -1);

        // The upcoming card lists The Future of Events first and Hands-on Lab second. The add
        // checks below show the first row is session 7.
        View upcoming = card(FeedAdapterItem.UPCOMING_SESSION);
        View row = sessionRow(upcoming, R.id.sessionRecyclerView, 0);
        assertEquals("The Future of Events", text(row, R.id.eventTitle));
        assertEquals("Hands-on Lab", text(sessionRow(upcoming, R.id.sessionRecyclerView, 1), R.id.eventTitle));

        upcoming.findViewById(R.id.viewButtonText).performClick();
        // The view button lists all nine sessions, and tapping the row opens that session's
        // EventActivity.
        assertEquals(9, scheduleList(nextStarted(ScheduleActivity.class)).getCount());
        row.findViewById(R.id.session_item_row).performClick();
        EventActivity event = Robolectric.buildActivity(EventActivity.class, nextStarted(EventActivity.class)).setup().get();
        assertEquals("The Future of Events", text(event.findViewById(android.R.id.content), R.id.eventName));

        // signed out, the add mark follows each tap
        SessionState.getInstance(mApp).clear();
        toggle(row, 1); // a reminder 1 hour ahead
        assertTrue(ScheduleUtil.isAddedToMySchedule(mApp, 7));
        // Picking the one-hour reminder also schedules an alarm.
        assertNotNull(shadowOf((AlarmManager) mApp.getSystemService(Context.ALARM_SERVICE)).peekNextScheduledAlarm());
        // The upcoming card is looked up again at each step before its first row is read.
        waitFor(() -> added(sessionRow(card(FeedAdapterItem.UPCOMING_SESSION), R.id.sessionRecyclerView, 0)));
        toggle(sessionRow(card(FeedAdapterItem.UPCOMING_SESSION), R.id.sessionRecyclerView, 0));
        assertFalse(ScheduleUtil.isAddedToMySchedule(mApp, 7));
        waitFor(() -> !added(sessionRow(card(FeedAdapterItem.UPCOMING_SESSION), R.id.sessionRecyclerView, 0)));
        toggle(sessionRow(card(FeedAdapterItem.UPCOMING_SESSION), R.id.sessionRecyclerView, 0)); // back in, for the overlap below

        // the overlap asks first, then offers the reminders of its own (2030) start, not the first row's;
        // the limited session asks for a login, then its removal asks to confirm
        View popular = card(FeedAdapterItem.MOST_POPULAR_SESSION);
        // Row 1 of the popular card is session 4, and it is not added until the conflict dialog is
        // confirmed.
        toggle(sessionRow(popular, R.id.popularSessionsView, 1));
        assertFalse(ScheduleUtil.isAddedToMySchedule(mApp, 4));
        confirm("FRAGMENT_SCHEDULE_CONFLICT");
        ListView reminders = ((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        // Index 4 must be the two-week choice, the same position it has in CardRulesTest's
        // twenty-day list. Position 0, none, is then picked.
        assertEquals(mApp.getResources().getQuantityString(R.plurals.EVENT_REMINDER_WEEKS, 2, 2), reminders.getItemAtPosition(4));
        reminders.performItemClick(null, 0, 0);
        assertTrue(ScheduleUtil.isAddedToMySchedule(mApp, 4));
        popular = card(FeedAdapterItem.MOST_POPULAR_SESSION);
        // Row 0 is session 2. While signed out, adding it is refused with the sign-in toast.
        toggle(sessionRow(popular, R.id.popularSessionsView, 0));
        assertEquals(mApp.getString(R.string.SIGN_IN_TO_ADD_SESSION), ShadowToast.getTextOfLatestToast());
        assertFalse(ScheduleUtil.isAddedToMySchedule(mApp, 2));
        TestServer.login(mApp, "101");
        toggle(sessionRow(popular, R.id.popularSessionsView, 0));
        assertTrue(ScheduleUtil.isAddedToMySchedule(mApp, 2));
        // Removing session 2 takes effect only after the unregister dialog is confirmed.
        toggle(sessionRow(popular, R.id.popularSessionsView, 0));
        confirm("UNREGISTER_DIALOG");
        assertFalse(ScheduleUtil.isAddedToMySchedule(mApp, 2));
        // Session 8 on the limited-space card is Hands-on Lab, and toggling it shows the
        // event-full toast.
        View limited = sessionRow(card(FeedAdapterItem.LIMITED_SPACE_SESSION), R.id.popularSessionsView, 0);
        assertEquals("Hands-on Lab", text(limited, R.id.eventTitle));
        toggle(limited);
        assertEquals(mApp.getString(R.string.EVENT_FULL), ShadowToast.getTextOfLatestToast());

        mHomeController.pause().stop().destroy(); // the closed feed's session cards leave the bus
        // After destroy, no subscriber is left for the upcoming-sessions Refresh event.
        assertFalse(EventBus.getDefault().hasSubscriberForEvent(UpcomingSessionsAdapterView.Refresh.class));
    }
}
