package com.sydato.android.feed.cards;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.DialogFragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.sydato.android.R;
import com.sydato.android.app.activity.ScheduleActivity;
import com.sydato.android.app.activity.attendees.AttendeesActivity;
import com.sydato.android.app.activity.attendees.AttendeesAdapter;
import com.sydato.android.app.activity.attendees.connectionuser.ConnectionUser;
import com.sydato.android.app.activity.attendees.publicprofile.PublicProfileActivity;
import com.sydato.android.app.activity.guide.details.session.EventActivity;
import com.sydato.android.app.activity.photos.GalleryActivity;
import com.sydato.android.feed.model.Photo;
import com.sydato.android.feed.model.card.FeedCard;
import com.sydato.android.feed.model.card.LatestCheckIn;
import com.sydato.android.feed.model.card.Photos;
import com.sydato.android.feed.ui.FeedItemAdapter;
import com.sydato.android.server.ServerState;
import com.sydato.android.testutil.TestServer;
import com.sydato.android.util.ScheduleUtil;

import org.apache.commons.io.FileUtils;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.List;

/** Issue 7 jobs 1, 2, 4, 5 and 6, each started from the feed of the sample guide's home. */
@ConscryptMode(ConscryptMode.Mode.OFF) // OkHttp 3.2 cannot read Conscrypt's trust manager
@RunWith(RobolectricTestRunner.class)
public class FeedCardJobsTest extends FeedCardsTestBase {

    private <T extends FeedCard> T cardObject(Class<T> type) {
        for (Object card : ((FeedItemAdapter<?>) mFeed.getAdapter()).getAllObjects()) {
            if (type.isInstance(card)) return type.cast(card);
        }
        return null;
    }

    private String text(View card, int id) {
        return ((TextView) card.findViewById(id)).getText().toString();
    }

    @Test
    public void checkInAsksLoggedOutUsersToLogInAndChecksInThroughTheServer() {
        openFeed();
        View checkIn = card(4);
        String title = text(checkIn, R.id.checkInConnectText);
        checkIn.findViewById(R.id.checkInCardButton).performClick();
        AlertDialog login = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(mApp.getString(R.string.LOGIN_TO_CHECK_IN), shadowOf(login).getMessage().toString());
        login.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        assertEquals(title, text(checkIn, R.id.checkInConnectText));
        assertEquals(View.VISIBLE, checkIn.findViewById(R.id.checkInText).getVisibility());

        TestServer.login(mApp, "101");
        checkIn.findViewById(R.id.checkInCardButton).performClick();
        assertEquals(mApp.getString(R.string.CHECK_IN_IN_PROCESS), text(checkIn, R.id.checkInConnectText));
        waitFor(() -> mApp.getString(R.string.CHECK_IN_SUCCESS_MESSAGE).equals(text(checkIn, R.id.checkInConnectText)));
        List<?> checkins = mServer.state().list("checkins").asList();
        assertEquals("101", ((JsonObject) checkins.get(checkins.size() - 1)).get("user").getAsString());
        waitFor(() -> positionOf(4) < 0);
        assertEquals("101", cardObject(LatestCheckIn.class).getAttendanceList().get(0).getUser().getId());
    }

    @Test
    public void checkInServerErrorEndsThePulseAndRestoresTheCard() {
        TestServer.login(mApp, "101");
        mServer.state().user("101").addProperty("token", "expired");
        openFeed();
        View checkIn = card(4);
        String title = text(checkIn, R.id.checkInConnectText);
        checkIn.findViewById(R.id.checkInCardButton).performClick();
        waitFor(() -> "Error".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(title, text(checkIn, R.id.checkInConnectText));
        assertEquals(View.VISIBLE, checkIn.findViewById(R.id.checkInText).getVisibility());
        assertEquals(1f, checkIn.findViewById(R.id.checkInIcon).getScaleX(), 0f);
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(positionOf(4) >= 0);
    }

    @Test
    public void latestCheckInsShowTheCheckedInAttendeesWithConnectionsAndOpenProfiles() {
        TestServer.login(mApp, "101");
        openFeed();
        View latest = card(5);
        assertEquals(mApp.getResources().getQuantityString(R.plurals.LATEST_CHECK_IN_COUNT, 3, 3), text(latest, R.id.checkInCount));
        RecyclerView list = (RecyclerView) latest.findViewById(R.id.checkedInAttendees);
        waitFor(() -> list.getAdapter().getItemCount() == 3 && list.findViewHolderForAdapterPosition(0) != null);
        assertEquals(View.GONE, latest.findViewById(R.id.latestCheckInCardProgress).getVisibility());
        AttendeesAdapter attendees = (AttendeesAdapter) list.getAdapter();
        assertEquals("102", attendees.getItem(0).getId());
        assertEquals("active", ((ConnectionUser) attendees.getItem(0)).getStatus());
        assertEquals("inbound", ((ConnectionUser) attendees.getItem(1)).getStatus());
        assertFalse(attendees.getItem(2) instanceof ConnectionUser);

        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        nextStarted(PublicProfileActivity.class);
        latest.findViewById(R.id.viewAllAttendeesButton).performClick();
        assertEquals(1001, nextStarted(AttendeesActivity.class).getIntExtra("guideId", -1));
    }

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
        View card = card(6);
        List<Photo> photos = cardObject(Photos.class).getPhotos();
        assertEquals(mApp.getResources().getQuantityString(R.plurals.PHOTOS_ADDED, 3, 3), text(card, R.id.feedPhotoCardText));
        int slot = photos.get(0).getId() != 301 ? 0 : 1;
        int[] hearts = {R.id.feedPhotoCardHeart1, R.id.feedPhotoCardHeart2};
        int[] images = {R.id.feedPhotoCardImage1, R.id.feedPhotoCardImage2};
        final int photoId = photos.get(slot).getId();
        View heart = card.findViewById(hearts[slot]).findViewById(R.id.feedPhotoHeart);
        heart.performClick();
        waitFor(() -> likedOnServer(mServer.state(), photoId));
        heart.performClick();
        waitFor(() -> !likedOnServer(mServer.state(), photoId));

        card.findViewById(images[slot]).performClick();
        Intent open = nextStarted(GalleryActivity.class);
        assertEquals(photoId, open.getIntExtra("photoId", -1));
        GalleryActivity gallery = Robolectric.buildActivity(GalleryActivity.class, open).setup().get();
        ViewPager pager = (ViewPager) gallery.findViewById(R.id.galleryPager);
        waitFor(() -> pager.getAdapter() != null);
        assertEquals(3, pager.getAdapter().getCount());
        View galleryHeart = gallery.findViewById(R.id.galleryHeart);
        galleryHeart.findViewById(R.id.feedPhotoHeart).performClick();
        waitFor(() -> likedOnServer(mServer.state(), photoId));
        waitFor(() -> ((TextView) galleryHeart.findViewById(R.id.feedPhotoLikeCount)).getText().toString()
                .equals(mApp.getResources().getQuantityString(R.plurals.LIKES, 1, 1)));

        card.findViewById(R.id.viewAllPhotosButton).performClick();
        assertEquals(31, nextStarted(GalleryActivity.class).getIntExtra("albumId", -1));
    }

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
        FileUtils.writeByteArrayToFile(image, new byte[]{(byte) 0xFF, (byte) 0xD8, 1, 2, 3});
        Intent picked = new Intent().setData(Uri.fromFile(image));
        openFeed();
        View join = card(3);
        shadowOf(mHome).receiveResult(pickPhoto(join).intent, Activity.RESULT_OK, picked);
        waitFor(() -> mApp.getString(R.string.UPLOAD_PHOTO_ERROR).equals(ShadowToast.getTextOfLatestToast()));

        TestServer.login(mApp, "101");
        shadowOf(mHome).receiveResult(pickPhoto(join).intent, Activity.RESULT_OK, picked);
        waitFor(() -> mServer.state().list("photos").size() == 4);
        JsonObject uploaded = mServer.state().list("photos").get(3).getAsJsonObject();
        assertEquals(31, uploaded.get("album").getAsInt());
        assertEquals("101", uploaded.get("user").getAsString());
        waitFor(() -> ((LinearLayoutManager) mFeed.getLayoutManager()).findFirstVisibleItemPosition() == 0);
    }

    private View sessionRow(View card, int listId, int position) {
        RecyclerView sessions = (RecyclerView) card.findViewById(listId);
        waitFor(() -> sessions.getAdapter() != null && sessions.findViewHolderForAdapterPosition(position) != null);
        return sessions.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Taps the add mark; picks "No reminder" when the reminder choice comes up. */
    private void toggle(View row) {
        row.findViewById(R.id.myAlertImageClickRegion).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog instanceof android.support.v7.app.AlertDialog && dialog.isShowing()
                && ((android.support.v7.app.AlertDialog) dialog).getListView() != null) {
            ((android.support.v7.app.AlertDialog) dialog).getListView().performItemClick(null, 0, 0);
        }
    }

    @Test
    public void sessionCardsListSessionsOpenThemAndAddAndRemoveThem() {
        openFeed();
        View upcoming = card(9);
        View row = sessionRow(upcoming, R.id.sessionRecyclerView, 0);
        assertEquals("Opening Keynote", text(row, R.id.eventTitle));
        assertEquals("Mobile Apps Workshop", text(sessionRow(upcoming, R.id.sessionRecyclerView, 1), R.id.eventTitle));

        upcoming.findViewById(R.id.viewButtonText).performClick();
        Robolectric.buildActivity(ScheduleActivity.class, nextStarted(ScheduleActivity.class)).setup();
        row.findViewById(R.id.session_item_row).performClick();
        EventActivity event = Robolectric.buildActivity(EventActivity.class, nextStarted(EventActivity.class)).setup().get();
        assertEquals("Opening Keynote", text(event.findViewById(android.R.id.content), R.id.eventName));

        toggle(row);
        assertTrue(ScheduleUtil.isAddedToMySchedule(mApp, 1));
        toggle(sessionRow(upcoming, R.id.sessionRecyclerView, 0));
        assertFalse(ScheduleUtil.isAddedToMySchedule(mApp, 1));

        // the limited session asks for a login, then its removal asks to confirm the unregistering
        View popular = card(10);
        toggle(sessionRow(popular, R.id.popularSessionsView, 0));
        assertEquals(mApp.getString(R.string.SIGN_IN_TO_ADD_SESSION), ShadowToast.getTextOfLatestToast());
        assertFalse(ScheduleUtil.isAddedToMySchedule(mApp, 2));
        TestServer.login(mApp, "101");
        toggle(sessionRow(popular, R.id.popularSessionsView, 0));
        assertTrue(ScheduleUtil.isAddedToMySchedule(mApp, 2));
        toggle(sessionRow(popular, R.id.popularSessionsView, 0));
        DialogFragment confirm = (DialogFragment) mHome.getSupportFragmentManager().findFragmentByTag("UNREGISTER_DIALOG");
        ((android.support.v7.app.AlertDialog) confirm.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertFalse(ScheduleUtil.isAddedToMySchedule(mApp, 2));
    }
}
