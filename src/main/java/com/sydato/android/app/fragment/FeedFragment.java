/*
 * Shows a scrolling feed of cards for the current guide, loaded first from a local FeedCache and
 * otherwise from the server through a RestClient. Loaded card lists pass through cacheFeedCards
 * and filterAndSetFeedItems into the FeedItemAdapter. onFinishedSettingAllItems or
 * onApiCallFailure then hides the loading overlay, stops the swipe spinner and sets whether the
 * post button shows. While the fragment is resumed, a background FeedUpdateThread polls the server
 * each minute. When the card count differs by more than the local edits, it shows an update pill
 * that applies the pending cards when tapped. EventBus events delivered on the main thread keep
 * the adapter and cache in step with posts, check-ins, likes and sessions.
 */
package com.sydato.android.app.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.sydato.android.BuildConfig;
import com.sydato.android.R;
import com.sydato.android.app.activity.photos.Album;
import com.sydato.android.app.activity.photos.PhotoUploader;
import com.sydato.android.app.activity.registration.LoginActivity;
import com.sydato.android.app.activity.user_profile.ConnectionChangedEvent;
import com.sydato.android.cache.FeedCache;
import com.sydato.android.component.ComponentButtonPill;
import com.sydato.android.component.ComponentSpinner;
import com.sydato.android.factory.AuthorFactory;
import com.sydato.android.feed.AsyncFeedFilterTask;
import com.sydato.android.feed.CreatePostActivity;
import com.sydato.android.feed.FeedAdapterItem;
import com.sydato.android.feed.model.card.Attendance;
import com.sydato.android.feed.model.card.CheckIn;
import com.sydato.android.feed.model.card.FeedCard;
import com.sydato.android.feed.model.card.LatestCheckIn;
import com.sydato.android.feed.model.card.Photos;
import com.sydato.android.feed.model.card.Post;
import com.sydato.android.feed.model.card.Posting;
import com.sydato.android.feed.ui.FeedItemAdapter;
import com.sydato.android.messaging.event.FeedEvent;
import com.sydato.android.messaging.event.LikeSyncCompleted;
import com.sydato.android.messaging.event.PhotoUploadEvent;
import com.sydato.android.messaging.event.UserSignedOutEvent;
import com.sydato.android.persistence.CurrentUserState;
import com.sydato.android.persistence.SessionState;
import com.sydato.android.rest.RestClient;
import com.sydato.android.rest.api.FeedApi;
import com.sydato.android.rest.response.GetFeedResponse;
import com.sydato.android.sync.LikeSync;
import com.sydato.android.ui.view.LinearLayoutManagerWithCustomScrollers;
import com.sydato.android.util.ColorUtil;
import com.sydato.android.util.DateUtil;
import com.sydato.android.util.FeedUtil;
import com.sydato.android.util.GlobalsUtil;
import com.sydato.android.util.PhotoAlbumUtil;
import com.sydato.android.util.ToastUtil;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import retrofit2.Response;

public class FeedFragment extends ModuleFragment {

    private static final int UPDATE_INTERVAL_MS = 60 * 1000; // how often to get data from server 1min
    public static final int LOGIN_REQUEST_CODE = 11;
    /**
     * Only in a debug build type does this turn on filterFeedItemsDebugMode, which keeps just the
     * Photos cards; while it is false that step is skipped in every build.
     */
    private static final boolean FILTER_FEED_ITEMS = false;

    /**
     * Set only in onCreateView when a cached card is a Post; when user posting is disabled, the
     * floating post button stays visible only if this is true.
     */
    private boolean hasUserPost = false;
    private RecyclerView mRecyclerView;
    private ComponentButtonPill mUpdatePill;
    private RecyclerView.LayoutManager mLayoutManager;
    private FeedItemAdapter mAdapter;
    private FloatingActionButton mFloatingActionButton;
    private RestClient mClient;
    /**
     * Cards from the latest poll that differ from what is shown; FeedUpdateThread writes them off
     * the main thread, and they are applied and cleared when the update pill is tapped.
     */
    private List<? super FeedCard> mAvailableFeedUpdateCards;
    private FeedUpdateThread mFeedUpdateThread;
    private PhotoUploader mPhotoUploader;
    private View mLoadingOverlay;
    private SwipeRefreshLayout mSwipeContainer;
    /**
     * Card waiting to be copied: a COPY FeedEvent sets it before the spinner opens, and it is
     * copied and cleared once the COPY entry is selected.
     */
    private FeedCard mCopyFeedCard;
    private ComponentSpinner mCopySpinner;
    private FeedCache mFeedCache;

    private AdapterView.OnItemSelectedListener mCopySpinnerLister = new AdapterView.OnItemSelectedListener() {
        @Override
        public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
            // Copies only when the selected entry's text matches the COPY string, which is the
            // spinner's single choice, set up in onCreateView.
            if (adapterView.getSelectedItem().equals(getActivity().getApplicationContext().getString(R.string.COPY))) {
                FeedUtil.copy(getActivity().getApplicationContext(), mCopyFeedCard);
                mCopyFeedCard = null;
            }
        }

        @Override
        public void onNothingSelected(AdapterView<?> adapterView) {}
    };

    private RestClient.RestCallback mGetFeedCallback = new RestClient.RestCallback() {
        @Override
        public void onSuccess(Response<Object> response) {
            // A missing or differently typed body is treated like an unchanged feed: the UI is
            // reset, but the adapter and cache keep their cards.
            if (response.body() != null && response.body() instanceof GetFeedResponse) {
                GetFeedResponse getFeedResponse = (GetFeedResponse) response.body();

                // The cache is rewritten and the adapter refilled only when the count of cards and
                // comments differs by more than the local edits; in that branch filterFeedItems
                // calls onFinishedSettingAllItems itself.
                if (feedChangesFound(getFeedResponse)) {
                    cacheFeedCards(getFeedResponse.getCards());
                    filterAndSetFeedItems(getFeedResponse.getCards());
                } else {
                    onFinishedSettingAllItems();
                }
            } else {
                onFinishedSettingAllItems();
            }
        }

        @Override
        public void onFailure(Response<Object> response) {
            onApiCallFailure(response.message());
        }

        @Override
        public void onFailure(Throwable throwable) {
            onApiCallFailure(throwable.getLocalizedMessage());
        }
    };

    private RecyclerView.OnScrollListener mUpdatePillOnScrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            // Keeps the update pill pinned below the banner as the banner scrolls; this listener
            // is attached only while the pill is shown.
            translateUpdatePillRelativeToBanner();
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.activity_feed, container, false);
        // The background is the app background colour darkened by 0.03.
        contentView.setBackgroundColor(ColorUtil.darkenColorByAmount(
                getContext().getResources().getColor(R.color.app_bgd), .03f, true));

        mRecyclerView = (RecyclerView) contentView.findViewById(R.id.feed_recycler_view);
        mLoadingOverlay = contentView.findViewById(R.id.loading_overlay_feed);
        mFloatingActionButton = (FloatingActionButton) contentView.findViewById(R.id.fabBtn);
        mSwipeContainer = (SwipeRefreshLayout) contentView.findViewById(R.id.swipeContainer);
        mLayoutManager = new LinearLayoutManagerWithCustomScrollers(getContext());
        mRecyclerView.setLayoutManager(mLayoutManager);

        mAdapter = new FeedItemAdapter<>(getContext());
        mRecyclerView.setAdapter(mAdapter);

        mFloatingActionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // There are three outcomes: a toast when posting is disabled, a login prompt when
                // signed out, and otherwise straight to CreatePostActivity. A successful login
                // comes back through onActivityResult with LOGIN_REQUEST_CODE.
                if (FeedUtil.isUserPostingDisabled()) {
                    ToastUtil.showToastBottom(getContext(), getString(R.string.DISABLE_USER_POSTING_MESSAGE));
                } else if (!SessionState.getInstance(getContext()).isUserLoggedIn()) {
                    new AlertDialog.Builder(getContext())
                            .setMessage(getContext().getResources().getString(R.string.LOGIN_TO_CREATE_POST))
                            .setPositiveButton(R.string.LOG_IN, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int which) {
                                    LoginActivity.startForResult(FeedFragment.this, LOGIN_REQUEST_CODE);
                                }
                            })
                            .setNegativeButton(R.string.CANCEL, null)
                            .show();
                } else {
                    startCreatePostActivity();
                }
            }
        });

        mUpdatePill = (ComponentButtonPill) contentView.findViewById(R.id.feedUpdatePill);
        mUpdatePill.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mUpdatePill.setVisibility(View.GONE);
                // The scroll listener only repositions the pill, so it is dropped while the pill
                // is hidden.
                mRecyclerView.setOnScrollListener(null);

                if (mAvailableFeedUpdateCards != null) {
                    cacheFeedCards(mAvailableFeedUpdateCards);
                    // A copy is handed on so that the clear below does not empty the list being
                    // filtered. The local-change count is reset because the cache now holds the
                    // server's cards.
                    filterAndSetFeedItems(new ArrayList<>(mAvailableFeedUpdateCards));
                    mFeedCache.resetNumLocalChangeSinceLastUpdate();
                    ((LinearLayoutManagerWithCustomScrollers) mRecyclerView.getLayoutManager()).snapToPosition(0);
                    mAvailableFeedUpdateCards.clear();
                }
            }
        });

        // Every asynchronous getFeed result, whether from startup or a swipe refresh, arrives in
        // mGetFeedCallback.
        mClient = new RestClient(GetFeedResponse.class, mGetFeedCallback);

        mSwipeContainer.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getFeedItems();
                FeedUtil.trackRefresh(true);
            }
        });

        mSwipeContainer.setColorSchemeResources(R.color.app_bgd_icon_primary);

        List<String> spinnerChoices = new ArrayList<>();
        spinnerChoices.add(getContext().getString(R.string.COPY));
        mCopySpinner = new ComponentSpinner(getContext(), spinnerChoices);
        mCopySpinner.setOnItemSelectedListener(mCopySpinnerLister, true);
        mFeedCache = new FeedCache(getContext(), GlobalsUtil.GUIDE_ID);
        // Cached cards are shown first without a network call, and the background poll started in
        // onResume fetches fresh data later; with an empty cache the feed is requested at once.
        if (mFeedCache != null && mFeedCache.count() > 0) {
            List<FeedCard> feedCards = mFeedCache.getCards();
            for(FeedCard feedCard: feedCards){
                if(feedCard instanceof Post){
                    hasUserPost = true;
                    break;
                }
            }
            if (FeedUtil.isUserPostingDisabled() && !hasUserPost) {
                mFloatingActionButton.setVisibility(View.GONE);
            }
            filterAndSetFeedItems(feedCards);
        } else {
            getFeedItems();
        }
        LikeSync.syncLikes(getContext());

        return contentView;
    }

    @Override
    public void onResume() {
        super.onResume();
        mFeedCache.open();

        // if the cache was updated less than UPDATE_INTERVAL_MS ago, wait
        // before making an api call
        boolean updateThreadWaitInitially;
        // An empty cache means onCreateView has just requested the feed, so the thread waits a
        // full interval before polling. It does the same after a recent check: checked 20000 ms
        // ago gives 20000 < 60000, so the first poll comes a full minute after resume, not after
        // the remaining 40 seconds.
        if (mFeedCache == null || (mFeedCache != null && mFeedCache.count() <= 0)) {
            updateThreadWaitInitially = true;
        } else if (System.currentTimeMillis() - mFeedCache.getLastTimeChecked() < UPDATE_INTERVAL_MS) {
            updateThreadWaitInitially = true;
        } else {
            updateThreadWaitInitially = false;
        }

        // A new thread is made on each resume because onPause interrupts the previous one, which
        // ends its loop.
        mFeedUpdateThread = new FeedUpdateThread(updateThreadWaitInitially);
        mFeedUpdateThread.start();

        FeedUtil.trackFeedView();
    }

    @Override
    public void onPause() {
        // The interrupt makes the thread's current or next sleep throw, which ends its polling
        // loop.
        mFeedUpdateThread.interrupt();
        mFeedCache.close();
        super.onPause();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Registration lasts from attach to detach, so events also reach the fragment while it is
        // paused; EventBus delivers the onEventMainThread handlers on the main thread.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        EventBus.getDefault().unregister(this);
    }

    public void onEventMainThread(FeedEvent event) {
        switch (event.getEventType()) {
            case COPY:
                if (event.getFeedItem() != null) {
                    // This only stores the card and opens the copy spinner; the copy itself
                    // happens in mCopySpinnerLister.
                    mCopyFeedCard = event.getFeedItem();
                    mCopySpinner.performClick();
                }
                break;
            case CREATED:
                // Inserted at index 1 as a user post.
                mAdapter.addItem(event.getFeedItem(), FeedAdapterItem.COMMENT,1);
                ((LinearLayoutManagerWithCustomScrollers) mRecyclerView.getLayoutManager()).snapToPosition(0);
                // Each local add or delete raises the cache's local-change count, so
                // feedChangesFound does not take the user's own edit for a server update.
                mFeedCache.write(event.getFeedItem());
                mFeedCache.incrementNumLocalChangesSinceLastUpdate();
                break;

            case DELETED:
                mAdapter.removeItem(event.getFeedItem());
                mFeedCache.delete(event.getFeedItem());
                mFeedCache.incrementNumLocalChangesSinceLastUpdate();
                break;

            case CHECKED_IN:
                // The check-in card leaves both the adapter and the cache, and the user is added
                // to the latest check-in card; the local-change count is not raised here.
                mAdapter.removeItem(event.getFeedItem());
                mFeedCache.delete(event.getFeedItem());
                addCurrentUserToLatestCheckinCardAndRefresh();
                break;

            case JOIN_THE_FUN:

                List<Long> albumIds = PhotoAlbumUtil.getGuideAlbumIds(getContext());

                // The photo goes to the guide's first album. The picker's result returns through
                // onActivityResult with PhotoUploader.PHOTO_REQUEST_CODE, which uses this
                // uploader.
                if (!albumIds.isEmpty()) {
                    mPhotoUploader = new PhotoUploader(
                            getGuide(),
                            new Album(albumIds.get(0), (int) GlobalsUtil.GUIDE_ID, -1)
                    );

                    mPhotoUploader.uploadPhoto(this);
                } else {
                    ToastUtil.showToastBottom(getContext(), "Join the Fun!" + PhotoAlbumUtil.getGuideAlbumIds(getContext()).toString());
                }

                break;
            case SESSION_UPDATED:
                if (mAdapter != null) {
                    // The my-schedule card is removed only when the session id list exists and is
                    // empty; every session card is then redrawn either way.
                    if (FeedUtil.getMyScheduleSessionIds() != null && FeedUtil.getMyScheduleSessionIds().isEmpty()) {
                        mAdapter.removeMyScheduleItem();
                    }

                    refreshSessionCards();
                }
                break;
            case UPDATED_POST:
                if (event.getFeedItem() != null && event.getFeedItem() instanceof Posting) {
                    Posting posting = ((Posting) event.getFeedItem());
                    int postItemIndex = mAdapter.findPostItemIndex(posting.getId());
                    // -1 means the post is not in the adapter, so the update is ignored; a Post is
                    // shown with the COMMENT view type and any other Posting with ADMIN.
                    if (postItemIndex != -1) {
                        mAdapter.changeItem(event.getFeedItem(),
                                posting instanceof Post ? FeedAdapterItem.COMMENT : FeedAdapterItem.ADMIN,
                                postItemIndex);
                    }
                }
                break;
        }
    }

    public void onEventMainThread(LikeSyncCompleted event) {
        mAdapter.notifyDataSetChanged();
    }

    public void onEventMainThread(UserSignedOutEvent event) {
        mAdapter.notifyDataSetChanged();
    }

    public void onEventMainThread(PhotoUploadEvent event) {

        switch (event.getEventType()) {
            case SUCCESS:
                ((LinearLayoutManagerWithCustomScrollers) mRecyclerView.getLayoutManager()).snapToPosition(0);
                break;
            case FAILURE:
                ToastUtil.showToastBottom(getContext(), R.string.UPLOAD_PHOTO_ERROR);
                break;
        }
    }

    /**
     * Re-binds only the check-in and latest check-in cards, skipping null items and items with
     * null objects.
     */
    public void onEventMainThread(ConnectionChangedEvent event) {
        //compare items to change the modified items only
        List<FeedAdapterItem> items = mAdapter.getAllItems();
        for (int i = 0; i < items.size(); i++) {
            FeedAdapterItem item = items.get(i);
            if (item == null || item.getObject() == null) {
                continue;
            }

            // these cards show attendance/check-in data
            if (item.getViewType() == FeedAdapterItem.CHECK_IN
                    || item.getViewType() == FeedAdapterItem.LATEST_CHECK_IN) {
                mAdapter.changeItem(items.get(i), i);
            }
        }
    }

    public void getFeedItems() {
        // The call is asynchronous; its result arrives in mGetFeedCallback.
        mClient.requestAsync(FeedApi.class, "getFeed", GlobalsUtil.GUIDE.getProductIdentifier());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Cancelled results are dropped, so backing out of login does not open the post screen.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }

        switch (requestCode) {

            case PhotoUploader.PHOTO_REQUEST_CODE:
                // mPhotoUploader is set in the JOIN_THE_FUN branch, which is what starts this
                // request.
                mPhotoUploader.handleActivityResult(requestCode, resultCode, data, this);
                break;
            case LOGIN_REQUEST_CODE:
                startCreatePostActivity();
                break;

        }
    }

    /**
     * Removes in place every card that is not Photos, going through the iterator so the list can
     * shrink while it is walked.
     */
    private void filterFeedItemsDebugMode(List<? super FeedCard> feedCards) {
        Iterator<? super FeedCard> iterator = feedCards.iterator();
        while (iterator.hasNext()) {
            Object feedCard =  iterator.next();
            if (!(feedCard instanceof Photos)) {
                iterator.remove();
            }
        }
    }

    private void filterFeedItems(List<? super FeedCard> feedCards) {

        if (feedCards == null) {
            return;
        }

        if (BuildConfig.BUILD_TYPE.equals("debug") && FILTER_FEED_ITEMS) {
            filterFeedItemsDebugMode(feedCards);
        }

        // With GUIDE_ID zero or below, the method returns before the async filter, so the adapter
        // is not filled and onFinishedSettingAllItems is not called from here.
        if (GlobalsUtil.GUIDE_ID <= 0) {
            return;
        }

        // The filter runs off the main thread, while onPostExecute runs on it, so the adapter is
        // updated there. A null result leaves the current items in place but still resets the
        // overlay, spinner and button.
        new AsyncFeedFilterTask(feedCards, getContext()) {
            @Override
            protected void onPostExecute(List<? super FeedCard> filteredFeedItems) {
                if (filteredFeedItems != null) {
                    FeedUtil.setIsLimitedSessionUpdated(true);
                    mAdapter.setAllItems(filteredFeedItems);
                }

                onFinishedSettingAllItems();
            }
        }.execute();
    }

    private void filterAndSetFeedItems(List<? super FeedCard> feedCards) {
        filterFeedItems(feedCards);
    }

    private void cacheFeedCards(List<? super FeedCard> cards) {
        if (cards != null && mFeedCache != null) {
            // New cards are written only if deleting the old ones succeeded, so a failed delete
            // leaves the old cache rather than a mix of old and new.
            if (mFeedCache.deleteAll()) {
                mFeedCache.write(cards);
            }
        }
    }

    private boolean feedChangesFound(GetFeedResponse getFeedResponse) {
        // Example: the adapter counts 10, the server list counts 12, and there is 1 local change.
        // Then |10 - 12| = 2 > 1 gives true. With 2 local changes, 2 > 2 is false and the update
        // is skipped.
        return getFeedResponse != null && getFeedResponse.getCards() != null
                && Math.abs(countCardsAndComments(mAdapter.getAllObjects()) - countCardsAndComments(getFeedResponse.getCards()))
                > mFeedCache.getNumLocalChangesSinceLastUpdate();
    }

    private int countCardsAndComments(List<? super FeedCard> feedItemModels) {
        int numCardsAndComments = 0;

        // Example: a Posting with two comments plus one other card counts 1 + 2 + 1 = 4. CheckIn
        // cards add nothing, and a MY_SCHEDULE card counts only while the schedule has sessions.
        for (Object feedItemModel : feedItemModels) {
            // the my-schedule card is counted only when the schedule has sessions
            if (feedItemModel != null 
                    && !(feedItemModel instanceof CheckIn) 
                    && (!FeedUtil.getMyScheduleSessionIds().isEmpty() || ((FeedCard) feedItemModel).getCardViewType() != FeedAdapterItem.MY_SCHEDULE)) {
                numCardsAndComments++;

                if (Posting.class.isAssignableFrom(feedItemModel.getClass())) {
                    Posting posting = (Posting) feedItemModel;
                    if (posting.getComments() != null) {
                        numCardsAndComments += posting.getComments().size();
                    }
                }
            }
        }

        return numCardsAndComments;
    }

    private void startCreatePostActivity() {
        final Intent intent = new Intent(getContext(), CreatePostActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        getContext().startActivity(intent);
    }

    private void onFinishedSettingAllItems() {
        mLoadingOverlay.setVisibility(View.GONE);
        // The post button is hidden only when user posting is disabled and no user Post was found
        // in the cache.
        if (FeedUtil.isUserPostingDisabled() && !hasUserPost) {
            mFloatingActionButton.setVisibility(View.GONE);
        } else {
            mFloatingActionButton.setVisibility(View.VISIBLE);
        }
        mSwipeContainer.setRefreshing(false);
    }

    private void onApiCallFailure(String errorMessage) {
        mLoadingOverlay.setVisibility(View.GONE);
        if (FeedUtil.isUserPostingDisabled() && !hasUserPost) {
            mFloatingActionButton.setVisibility(View.GONE);
        } else {
            mFloatingActionButton.setVisibility(View.VISIBLE);
        }
        mSwipeContainer.setRefreshing(false);
        // After the same UI reset as onFinishedSettingAllItems, the client is given the error
        // message to report.
        mClient.onApiCallFailure(getContext(), errorMessage);

        // Only an empty adapter is given null; cards already on screen stay there after a failure.
        if (mAdapter.getItemCount() == 0) {
            mAdapter.setAllItems(null);
        }
    }

    /**
     * Polls on its own thread because requestSync blocks. Anything that touches views is posted to
     * the main looper.
     */
    private class FeedUpdateThread extends Thread {
        private boolean mWaitInitially;

        public FeedUpdateThread(boolean waitInitially) {
            mWaitInitially = waitInitially;
        }

        @Override
        public void run() {
            try {
                // Waits one interval first when onResume asked for it; otherwise it polls at once.
                Thread.sleep(mWaitInitially ? UPDATE_INTERVAL_MS : 0);
                while (true) {
                    // The check time is stored before each request, so onResume can tell how
                    // recently the server was asked.
                    mFeedCache.updateLastTimeChecked();
                    final GetFeedResponse getFeedResponse = (GetFeedResponse) mClient.requestSync
                            (FeedApi.class, "getFeed", GlobalsUtil.GUIDE.getProductIdentifier());

                    if (feedChangesFound(getFeedResponse)) {
                        // Pending cards replace any earlier set that was never applied; tapping
                        // the pill, not the poll, applies them.
                        mAvailableFeedUpdateCards = getFeedResponse.getCards();
                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                translateUpdatePillRelativeToBanner();
                                mRecyclerView.setOnScrollListener(mUpdatePillOnScrollListener);
                                mUpdatePill.setVisibility(View.VISIBLE);
                            }
                        });
                    }
                    Thread.sleep(UPDATE_INTERVAL_MS);
                }
            } catch (InterruptedException e) {
                // An interrupt from onPause ends the thread here; nothing else stops the loop.
                e.printStackTrace();
            }
        }
    }

    /**
     * This must run in the UI thread.
     */
    private void translateUpdatePillRelativeToBanner() {
        View banner = mRecyclerView.findViewById(R.id.feedBanner);
        if (banner != null && banner.getVisibility() == View.VISIBLE) {
            // Places the pill just under a visible banner: a banner at y 40 with height 100 moves
            // the pill down by 140. With no visible banner, the pill goes back to its own place.
            mUpdatePill.setTranslationY(banner.getY() + banner.getHeight());
        } else {
            mUpdatePill.setTranslationY(0);
        }
    }

    private void refreshSessionCards() {
        // Clears the flag that filterFeedItems sets, then redraws each session card's row, found
        // by the index of its view type.
        FeedUtil.setIsLimitedSessionUpdated(false);
        List<FeedCard> list = mAdapter.getAllSessionCards();

        if (list != null && !list.isEmpty()) {
            for (FeedCard item : list) {
                if (item != null) {
                    mAdapter.notifyItemChanged(mAdapter.findSessionCardIndex(item.getCardViewType()), null);
                }
            }
        }
    }

    private void addCurrentUserToLatestCheckinCardAndRefresh() {
        List<FeedCard> cardItems = mAdapter.getAllObjects();
        for (FeedCard cardItem : cardItems) {
            if (cardItem instanceof LatestCheckIn) {
                LatestCheckIn latestCheckIn = (LatestCheckIn) cardItem;
                // Only the first LatestCheckIn with an attendance list is updated, because of the
                // break below.
                if (latestCheckIn != null && latestCheckIn.getAttendanceList() != null) {
                    List<Attendance> attendanceList = latestCheckIn.getAttendanceList();
                    Attendance currentUserAttendance = new Attendance();
                    currentUserAttendance.setLastUpdated(DateUtil.dateToIso8601String(new Date()));
                    currentUserAttendance.setAttending(true);
                    currentUserAttendance.setGuideId(Long.valueOf(GlobalsUtil.GUIDE_ID).intValue());
                    currentUserAttendance.setUser(AuthorFactory.createAuthor(CurrentUserState.getInstance(getContext()).getData()));
                    // The new entry goes first, then the list is cut to three: with three
                    // attendees already there, adding one makes four, and subList(0, 3) drops the
                    // last.
                    attendanceList.add(0, currentUserAttendance);

                    // keep at most three attendees on the card
                    if (attendanceList.size() > 3) {
                        attendanceList = attendanceList.subList(0, 3);
                    }

                    // The card is updated in the adapter and also written to the cache, so the
                    // change is still there the next time the feed loads from the cache.
                    latestCheckIn.setAttendanceList(attendanceList);
                    mAdapter.changeItem(latestCheckIn);
                    mFeedCache.write(latestCheckIn);
                    break;
                }
            }
        }
    }
}
