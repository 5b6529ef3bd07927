/*
 * Static helpers behind feed cards: copying, reporting and deleting posts, toggling likes, sending
 * feed analytics events, and keeping a process-wide list of scheduled session ids. Each post
 * action sends an async RestClient request whose callback shows a toast on success or error and
 * passes failures to onApiCallFailure. A like from a logged-out user first registers an
 * activity-result observer and then starts login. When that login returns RESULT_OK, likePost runs
 * again, flips the state read from the like cache, updates the card view, writes both caches and
 * sends a tracking event. The session-id list and the limited-session flag are static, so every
 * caller shares them.
 */
package com.sydato.android.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sydato.android.R;
import com.sydato.android.activity.ActivityDelegate;
import com.sydato.android.activity.ObservableActivity;
import com.sydato.android.app.activity.registration.LoginActivity;
import com.sydato.android.cache.FeedCache;
import com.sydato.android.cache.LikeCache;
import com.sydato.android.controller.analytics.TrackerEventBuilder;
import com.sydato.android.feed.FeedAdapterItem;
import com.sydato.android.feed.model.AppProfile;
import com.sydato.android.feed.model.card.AdminPost;
import com.sydato.android.feed.model.card.Comment;
import com.sydato.android.feed.model.card.FeedCard;
import com.sydato.android.feed.model.card.Post;
import com.sydato.android.feed.model.card.Posting;
import com.sydato.android.guide.DaoSession;
import com.sydato.android.guide.GuideEvent;
import com.sydato.android.guide.GuideEventDao;
import com.sydato.android.messaging.event.FeedEvent;
import com.sydato.android.persistence.GuideOptionPersistence;
import com.sydato.android.persistence.Persistence;
import com.sydato.android.persistence.SessionState;
import com.sydato.android.rest.RestClient;
import com.sydato.android.rest.api.FeedApi;
import com.sydato.android.rest.api.LikeApi;
import com.sydato.android.rest.model.Like;
import com.sydato.android.rest.payload.LikePayload;
import com.sydato.android.rest.payload.ReportPayload;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Response;

@SuppressWarnings("all")
public class FeedUtil {

    /**
     * Reassigned on each updateFeedCache call, so it only ever refers to the most recently opened
     * cache, which is already closed by then.
     */
    private static FeedCache feedCache;

    /**
     * Reassigned on each updateLikeCache call; likePost reads its own local cache and does not use
     * this field.
     */
    private static LikeCache likeCache;

    /**
     * Passed to LoginActivity and matched by the observer from attachObserver, so only the login
     * started for a like retries the like.
     */
    public static final int LOGIN_REQUEST_CODE_LIKE = 11;

    /**
     * Shared by every caller for the life of the process. It is filled by setMyScheduleSessionIds
     * and addMyScheduleSessionId, and getMyScheduleSessionIds hands out this same list.
     */
    private static List<Integer> mMyScheduleSessionIds = new ArrayList<>();

    /**
     * Only read and written through its getter and setter; nothing else in this class changes it.
     */
    private static boolean misLimitedSessionUpdated = false;

    /**
     * Puts a label and the card's text on the clipboard: Post cards copy the post text, and
     * AdminPost cards copy the title and message on two lines. Other card types and null copy
     * nothing.
     */
    public static void copy(Context context, FeedCard feedCard) {
        if (feedCard != null) {
            if (Post.class.isAssignableFrom(feedCard.getClass())) {
                final Post post = (Post) feedCard;
                // The label uses the COMMENT string when the card is also a Comment and the POST
                // string otherwise, followed by the id, e.g. the POST string then 42.
                final String clippedText = String.format("%s %s",
                    context.getString(feedCard instanceof Comment ? R.string.COMMENT : R.string.POST),
                    post.getId()
                );
                ClipboardUtil.addText(context, clippedText, post.getText());
            } else if (feedCard instanceof AdminPost) {
                final AdminPost adminPost = (AdminPost) feedCard;
                final String clippedText = String.format("%s %s", context.getString(R.string.POST),
                    adminPost.getId());
                ClipboardUtil.addText(context, clippedText,
                    String.format("%s\n%s", adminPost.getTitle(), adminPost.getMessage()));
            }
        }
    }

    /**
     * Reports a post asynchronously. A null post is still sent, with id -1.
     */
    public static void reportPost(final Context context, final Post post) {
        final RestClient<Post> client = new RestClient<>(Post.class);
        int postId = -1;
        if (post != null) {
            postId = post.getId();
        }
        RestClient.RestCallback reportCallback = new RestClient.RestCallback<Object>() {
            @Override
            public void onSuccess(Response<Object> response) {
                // Success is judged by a non-null body; a successful response with an empty body
                // still shows the generic error.
                if (response.body() != null) {
                    ToastUtil.showToastBottom(context, context.getResources().getString(R.string.POST_REPORTED));
                } else {
                    ToastUtil.showToastBottom(context, R.string.ERROR);
                }
            }

            @Override
            public void onFailure(Response<Object> response) {
                client.onApiCallFailure(context, response.message());
            }

            @Override
            public void onFailure(Throwable t) {
                client.onApiCallFailure(context, t.getLocalizedMessage());
            }
        };
        client.setCallback(reportCallback);
        // The endpoint is named as a string on FeedApi, so the arguments must match that method's
        // order: device id, post id, then a payload holding the guide's product identifier.
        client.requestAsync(FeedApi.class, "reportComment", DeviceUtil.getDeviceId(context), postId, new ReportPayload(GlobalsUtil.GUIDE.getProductIdentifier()));
    }

    /**
     * Asks for confirmation first; nothing is sent until Delete is tapped, and a null post shows
     * no dialog at all.
     */
    public static void deletePost(final Context context, final Post post) {
        if (post != null) {
            // The confirmation names the item as comment or post, in lower case, inside the
            // ALERT_DELETE_POSTING text.
            new AlertDialog.Builder(context)
                    .setMessage(context.getResources().getString(R.string.ALERT_DELETE_POSTING, context.getResources().getString((post instanceof Comment) ? R.string.COMMENT : R.string.POST).toLowerCase()))
                    .setPositiveButton(R.string.DELETE, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            final RestClient<Post> client = new RestClient<>(Post.class);
                            int postId = post.getId();
                            RestClient.RestCallback deleteCallback = new RestClient.RestCallback<Object>() {
                                @Override
                                public void onSuccess(Response<Object> response) {
                                    // Here success is judged by HTTP status, not by a body as in
                                    // reportPost and likePost.
                                    if (response.isSuccessful()) {
                                        // A sticky event is also delivered to subscribers that
                                        // register after it was posted, so screens opened later
                                        // still see the DELETED card.
                                        EventBus.getDefault().postSticky(new FeedEvent(post, FeedEvent.EventType.DELETED));
                                        ToastUtil.showToastBottom(context, context.getResources().getString(R.string.CONFIRMATION_DELETE_POSTING, context.getResources().getString((post instanceof Comment) ? R.string.COMMENT : R.string.POST)));
                                    } else {
                                        ToastUtil.showToastBottom(context, R.string.ERROR);
                                    }
                                }

                                @Override
                                public void onFailure(Response<Object> response) {
                                    client.onApiCallFailure(context, response.message());
                                }

                                @Override
                                public void onFailure(Throwable t) {
                                    client.onApiCallFailure(context, t.getLocalizedMessage());
                                }
                            };
                            client.setCallback(deleteCallback);
                            // The first argument is the session data prefixed with "GBST ",
                            // followed by the post id.
                            client.requestAsync(FeedApi.class, "deletePost", "GBST " + SessionState.getInstance(context).getData(),
                                    postId);
                        }
                    })
                    .setNegativeButton(R.string.CANCEL, null)
                    .show();
        }
    }

    /**
     * Toggles the like on a post or comment. A logged-out user is offered a login that retries
     * this call. A logged-in user sends the opposite of the cached state, and a response with a
     * body updates the heart icon, the count text, both caches and analytics.
     */
    public static void likePost(final Posting post, final Context context, final View view, final Like.ContentType contentType) {
        SessionState session = SessionState.getInstance(context);
        boolean userLoggedIn = session.isUserLoggedIn();
        if (!userLoggedIn) {
            new AlertDialog.Builder(context)
                    .setMessage(context.getResources().getString(R.string.LOGIN_TO_LIKE_POST))
                    .setPositiveButton(R.string.LOG_IN, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // The observer is registered before login starts so the result reaches
                            // it. This requires context to be an ObservableActivity, and the next
                            // line requires an Activity.
                            attachObserver(post, context, view, contentType);
                            LoginActivity.startForResult((Activity) context, LOGIN_REQUEST_CODE_LIKE);
                        }
                    })
                    .setNegativeButton(R.string.CANCEL, null)
                    .show();
        } else {
            LikeCache likeCache = LikeCache.getLikeCacheForCurrentUser(context);
            // With no like cache for the user, isLiking stays false and the request is sent as an
            // unlike.
            boolean isLiking = false;
            if (likeCache != null) {
                isLiking = !likeCache.isLiked(contentType, post.getId());
            }
            final String gbstHeader = SessionState.getInstance(context).getData();
            final RestClient<LikePayload> client = new RestClient<>(LikePayload.class);
            // Copied to a final local so the anonymous callback can read the direction chosen
            // before the request.
            final boolean finalIsLiking = isLiking;
            RestClient.RestCallback likeCallback = new RestClient.RestCallback<Object>() {
                @Override
                public void onSuccess(Response<Object> response) {
                    // View, post and cache are only changed once the server returns a body. After
                    // a failed request the cached state is unchanged, so the next tap sends the
                    // same direction again.
                    if (response.body() != null) {
                        int likeCount = post.getLikeCount();
                        ImageView likeView = (ImageView) view.findViewById(R.id.postHeartIcon);
                        likeView.setImageDrawable(DrawableUtil.tint(context, R.drawable.ic_feed_heart, finalIsLiking ? R.color.card_icon_primary : R.color.card_icon_secondary));
                        // Moves the count one step in the chosen direction, e.g. 5 likes becomes 6
                        // when liking and 4 when unliking.
                        likeCount += (finalIsLiking ? 1 : -1) * 1;
                        post.setLikeCount(likeCount);
                        TextView likeTextView = (TextView) view.findViewById(R.id.postHeartText);
                        setLikeCount(likeTextView, likeCount);
                        updateLikeCache(context, post.getId(), finalIsLiking, contentType);
                        updateFeedCache(context, post);
                        // Tracks the count after the change, e.g. 6 in the liking example above.
                        trackCardLike(post.getCardType(), post.getId(), likeCount);
                    } else {
                        ToastUtil.showToastBottom(context, R.string.ERROR);
                    }
                }

                @Override
                public void onFailure(Response<Object> response) {
                    client.onApiCallFailure(context, response.message());
                }

                @Override
                public void onFailure(Throwable t) {
                    client.onApiCallFailure(context, t.getLocalizedMessage());
                }
            };
            client.setCallback(likeCallback);
            client.requestAsync(LikeApi.class, "like", gbstHeader, DeviceUtil.getDeviceId(context), new LikePayload(post.getId(), contentType, isLiking));
        }
    }

    /**
     * Formats the "Liked" row label -- includes the scenario where there are no likes
     * (in that scenario the display state is -- "Like" not "0 Likes")
     * @param tv the text label for the likes
     * @param likeCount number of likes
     */
    public static void setLikeCount(TextView tv, int likeCount) {
        // Any non-zero count, negative included, takes the plural branch, where the count both
        // selects the plural form and fills its placeholder.
        tv.setText(likeCount == 0 ? tv.getResources().getString(R.string.LIKE) : tv.getResources().getQuantityString(R.plurals.LIKES, likeCount, likeCount));
    }

    /**
     * Records the new liked state in the current user's like cache and then closes it. A like not
     * yet cached is created with the content type it was sent with. Does nothing when the user has
     * no like cache.
     */
    private static void updateLikeCache(Context context, int postId, boolean isLiking, Like.ContentType contentType) {
        // Reopened on every call and closed at the end, so no cache handle stays open between
        // likes.
        likeCache = LikeCache.getLikeCacheForCurrentUser(context);
        if (likeCache != null) {
            Like like = likeCache.getLike(contentType, postId);
            if (like == null) {
                like = new Like();
                like.setContentType(contentType);
                like.setObjectId(postId);
            }
            like.setLiked(isLiking);
            likeCache.write(like);
            likeCache.close();
        }
    }

    private static void updateFeedCache(Context context, Posting posting) {
        // Opens the cache for the current guide id and writes the posting with its new like count,
        // then closes it.
        feedCache = new FeedCache(context, GlobalsUtil.GUIDE_ID);
        if (feedCache != null) {
            feedCache.write(posting);
            feedCache.close();
        }
    }

    /**
     * Registers a one-shot observer on the hosting ObservableActivity. It unregisters itself on
     * the first activity result it sees, so a cancelled login or any unrelated result ends the
     * retry without liking.
     */
    @SuppressWarnings("unchecked")
    private static void attachObserver(final Posting post, final Context context, final View view, final Like.ContentType contentType) {
        ActivityDelegate.Observer activityObserver = new ActivityDelegate.Observer() {
            @Override
            public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
                if (resultCode == Activity.RESULT_OK && requestCode == LOGIN_REQUEST_CODE_LIKE) {
                    // The retry runs the whole likePost flow again, re-reading the login state and
                    // the like cache.
                    likePost(post, context, view, contentType);
                }
                ((ObservableActivity) context).activityObservable.unregister(this);
                return super.onActivityResult(requestCode, resultCode, data);
            }
        };
        ((ObservableActivity) context).activityObservable.register(activityObserver);
    }

    /***************************
     *     FEED TRACKING
     **************************/
    private static String FEED_TRACKING_LOG_TAG = "FEED TRACKING";

    /**
     * Every track method builds on createTrackerEventCommon, so each event carries guide_id and
     * organization_id besides its own properties.
     */
    public static void trackFeedView() {
        TrackerEventBuilder trackerEventBuilder = createTrackerEventCommon("InteractFeedView");
        AnalyticsTrackerUtil.trackEvent(trackerEventBuilder.build());
    }

    public static void trackCreatedPost(int postId) {
        Log.d(FEED_TRACKING_LOG_TAG, String.format("post id=%s", postId));
        TrackerEventBuilder trackerEventBuilder = createTrackerEventCommon("InteractFeedPostCreated").addProperty("post_id", postId);
        AnalyticsTrackerUtil.trackEvent(trackerEventBuilder.build());
    }

    public static void trackCreatedComment(int postId, int commentId) {
        Log.d(FEED_TRACKING_LOG_TAG, String.format("post id=%s like comment id=%s", postId, commentId));
        TrackerEventBuilder trackerEventBuilder = createTrackerEventCommon("InteractFeedPostComment").addProperty("post_id", postId).addProperty("comment_id", commentId);
        AnalyticsTrackerUtil.trackEvent(trackerEventBuilder.build());
    }

    /**
     * likePost calls this with the like count after the change.
     */
    public static void trackCardLike(String cardType, int contentId, int likeCount) {
        Log.d(FEED_TRACKING_LOG_TAG, String.format("content id=%s like count=%s", contentId, likeCount));
        TrackerEventBuilder trackerEventBuilder = createTrackerEventCommon("InteractFeedCardLike").addProperty("card_type", cardType).addProperty("content_id", contentId).addProperty("like_count", likeCount);
        AnalyticsTrackerUtil.trackEvent(trackerEventBuilder.build());
    }

    /**
     * Sends the card interaction event without a content id; the overload below adds it as
     * content_id.
     */
    public static void trackCardInteraction(String cardType, AnalyticsTrackerUtil.FEED_INTERACTION_TYPE interactionType) {
        TrackerEventBuilder trackerEventBuilder = createCardInteractionTrackerEventCommon(cardType, interactionType);
        AnalyticsTrackerUtil.trackEvent(trackerEventBuilder.build());
    }

    public static void trackCardInteraction(String cardType, AnalyticsTrackerUtil.FEED_INTERACTION_TYPE interactionType, Object contentId) {
        Log.d(FEED_TRACKING_LOG_TAG, String.format("content id=%s", contentId));
        TrackerEventBuilder trackerEventBuilder = createCardInteractionTrackerEventCommon(cardType, interactionType).addProperty("content_id", contentId);
        AnalyticsTrackerUtil.trackEvent(trackerEventBuilder.build());
    }

    public static void trackRefresh(boolean isMakeNetworkRequest) {
        Log.d(FEED_TRACKING_LOG_TAG, String.format("network request made=%s", isMakeNetworkRequest));
        TrackerEventBuilder trackerEventBuilder = createTrackerEventCommon("InteractFeedRefresh").addProperty("network_request_made", isMakeNetworkRequest);
        AnalyticsTrackerUtil.trackEvent(trackerEventBuilder.build());
    }

    private static TrackerEventBuilder createCardInteractionTrackerEventCommon(String cardType, AnalyticsTrackerUtil.FEED_INTERACTION_TYPE interactionType) {
        // The interaction type is sent as the value looked up in FEED_INTERACTION_TYPE_MAP, not as
        // the enum itself.
        Log.d(FEED_TRACKING_LOG_TAG, String.format("card type=%s interaction type=%s", cardType, AnalyticsTrackerUtil.FEED_INTERACTION_TYPE_MAP.get(interactionType)));
        return
                createTrackerEventCommon("InteractFeedCardInteraction").addProperty("card_type", cardType).addProperty("interaction_type", AnalyticsTrackerUtil.FEED_INTERACTION_TYPE_MAP.get(interactionType));
    }

    /**
     * Base of every feed event: sets the name and adds the guide and organization ids as read from
     * GlobalsUtil at call time.
     */
    private static TrackerEventBuilder createTrackerEventCommon(String eventName) {
        Log.d(FEED_TRACKING_LOG_TAG, String.format("event name=%s guide id=%s org id=%s", eventName, GlobalsUtil.GUIDE_ID, GlobalsUtil.GUIDE_OWNER_ID));
        return
                new TrackerEventBuilder().setEvent(eventName).addProperty("guide_id", GlobalsUtil.GUIDE_ID).addProperty("organization_id", GlobalsUtil.GUIDE_OWNER_ID);
    }

    /**
     * Maps an adapter view type to the card_type string used in tracking; any other view type
     * yields an empty string.
     */
    public static String getSessionCardType(int viewType) {
        String sessionCardType = "";
        switch (viewType) {
            case FeedAdapterItem.UPCOMING_SESSION:
                sessionCardType = "upcoming_session";
                break;
            case FeedAdapterItem.MOST_POPULAR_SESSION:
                sessionCardType = "most_popular_session";
                break;
            case FeedAdapterItem.MY_SCHEDULE:
                sessionCardType = "my_schedule";
                break;
            case FeedAdapterItem.LIMITED_SPACE_SESSION:
                sessionCardType = "limited_space_session";
                break;
        }
        return sessionCardType;
    }
    /***************************
     *     END FEED TRACKING
     **************************/

    /********************************************
     * Utility functions for -- isUserPostingDisabled() and display Message
     *******************************************/

    public static boolean isUserPostingDisabled() {
        // Posting counts as enabled when no guide options are stored for the current guide.
        GuideOptionPersistence guideOptionPersistence = Persistence.GUIDE_OPTION_PERSISTENCE.get(GlobalsUtil.GUIDE_ID);
        return (guideOptionPersistence != null && guideOptionPersistence.feedPostingDisabled());
    }

    public static void displayBlockedUserMessage(final Context context) {
        // Shows the blocking message with the guide's name filled in; OK only dismisses the
        // dialog.
        new AlertDialog
            .Builder(context)
            .setMessage(String.format(context.getString(R.string.BLOCKING_USER_MESSAGE), GlobalsUtil.GUIDE.getName()))
            .setPositiveButton(R.string.OK, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) { dialog.dismiss(); }
            })
            .show();
    }

    /********************************************
     * End utility functions for -- isUserPostingDisabled() and display Message
     *******************************************/

    public static boolean isValidInputText(Editable input) {
        // Rejects null, empty and whitespace-only input; e.g. "  " trims to empty and gives false.
        return (input != null && input.length() > 0 && !input.toString().trim().isEmpty());
    }

    /**
     * Update the local cache mMyScheduleSessionIds
     * @param myScheduleSessionIds user my schedule session Ids.
     */
    public static void setMyScheduleSessionIds(List<Integer> myScheduleSessionIds) {
        // Appends rather than replaces and does not skip ids already in the list; null or empty
        // input leaves the list unchanged.
        if (myScheduleSessionIds != null && !myScheduleSessionIds.isEmpty()) {
            mMyScheduleSessionIds.addAll(myScheduleSessionIds);
        }
    }

    /**
     * Remove a session Id from the MySchedule cache
     * @param mySessionId
     */
    public static void removeMyScheduleSessionId(Integer mySessionId) {
        if (mMyScheduleSessionIds != null && !mMyScheduleSessionIds.isEmpty() &&
                mMyScheduleSessionIds.contains(mySessionId)) {
            // The argument is an Integer, so remove(Object) is chosen and the value is removed,
            // not the element at that index.
            mMyScheduleSessionIds.remove(mySessionId);
        }
    }

    /**
     * Remove all My Session Ids from the local cache mMyScheduleSessionIds
     */
    public static void removeAllMyScheduleSessionIds() {
        if (mMyScheduleSessionIds != null && !mMyScheduleSessionIds.isEmpty()) {
            mMyScheduleSessionIds.clear();
        }
    }

    /**
     * Add Session Id into MySchedule cache if the session starts within the next hour
     * @param context
     * @param mySessionId
     */
    public static void addMyScheduleSessionId(Context context, Integer mySessionId) {
        // Skips ids already in the list. If the guide, database, dao session, dao or query builder
        // is null, it returns without adding anything.
        if (mMyScheduleSessionIds != null && (mMyScheduleSessionIds.isEmpty() ||
                                    !mMyScheduleSessionIds.contains(mySessionId))) {
            DaoSession daoSession = null;
            if (GlobalsUtil.GUIDE != null && GlobalsUtil.GUIDE.getDatabase(context) != null) {
                daoSession = GlobalsUtil.GUIDE.getDatabase(context).getSession();
            }

            GuideEventDao guideEventDao = null;
            if (daoSession != null) {
                guideEventDao = daoSession.getGuideEventDao();
            }

            if (guideEventDao != null && guideEventDao.queryBuilder() != null) {
                GuideEvent guideEvent = guideEventDao.queryBuilder()
                        .where(GuideEventDao.Properties.Id.eq(mySessionId))
                        .unique();
                if (guideEvent != null &&
                        DateUtil.isInNextHour(DateUtil.getLocalizedDate(context, guideEvent.getLocalStartTimeString()))) {
                    mMyScheduleSessionIds.add(mySessionId);
                }
            }
        }
    }

    /**
     * Returns the user selected session IDs from the MySchedule cache
     */
    public static List<Integer> getMyScheduleSessionIds() {
        // Callers get the shared list itself, so any change they make to it changes the cached
        // ids.
        return mMyScheduleSessionIds;
    }

    /**
     * Get the text(position, company) and show/hide app profile textview based on the values present
     **/
    public static void setAppProfileText(AppProfile profile, TextView appProfileText) {
        if (appProfileText != null) {
            // Hidden up front and shown only once text is set, so a null profile or one with
            // neither field leaves the view gone.
            appProfileText.setVisibility(View.GONE);
            if (profile != null) {
                StringBuilder builder = new StringBuilder();
                if (!TextUtils.isEmpty(profile.getPosition())) {
                    builder.append(profile.getPosition());
                }
                // Joins the two with a comma only when both exist; e.g. only a position gives just
                // the position, and both give "position, company".
                if (!TextUtils.isEmpty(profile.getCompany())) {
                    if (!TextUtils.isEmpty(profile.getPosition())) {
                        builder.append(", ");
                    }
                    builder.append(profile.getCompany());
                }
                if (!TextUtils.isEmpty(builder.toString())) {
                    appProfileText.setText(builder.toString());
                    appProfileText.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    public static void setIsLimitedSessionUpdated(boolean isLimitedSessionUpdated) {
        misLimitedSessionUpdated = isLimitedSessionUpdated;
    }

    public static boolean getIsLimitedSessionUpdated() {
        return misLimitedSessionUpdated;
    }

}
