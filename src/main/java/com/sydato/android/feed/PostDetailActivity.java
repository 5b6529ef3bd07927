/*
 * Shows one feed posting, either a user post or an admin post passed in as a parcelable extra,
 * with its comments, like count and a comment box, and lets the user like it, comment on it, copy
 * its text, and delete or report it. onCreate reads the extras, binds the views and wires the
 * listeners; onResume fills the header from whichever posting is present and registers for
 * EventBus events until onPause. Like and comment requests run asynchronously through one
 * RestClient. Their callbacks update the posting object, the counts on screen, the feed and like
 * caches, and then post a sticky UPDATED_POST FeedEvent. When the user is not logged in, actions
 * go through LoginActivity for a result, and onActivityResult resumes them by request code.
 */
package com.sydato.android.feed;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.sydato.android.CurrentUser;
import com.sydato.android.R;
import com.sydato.android.activity.ObservableActivity;
import com.sydato.android.app.activity.attendees.publicprofile.PublicProfileActivity;
import com.sydato.android.app.activity.registration.LoginActivity;
import com.sydato.android.cache.FeedCache;
import com.sydato.android.cache.LikeCache;
import com.sydato.android.component.ComponentSpinner;
import com.sydato.android.feed.model.card.AdminPost;
import com.sydato.android.feed.model.card.Comment;
import com.sydato.android.feed.model.card.Post;
import com.sydato.android.feed.model.card.Posting;
import com.sydato.android.feed.ui.CommentsAdapter;
import com.sydato.android.messaging.event.FeedEvent;
import com.sydato.android.persistence.CurrentUserState;
import com.sydato.android.persistence.SessionState;
import com.sydato.android.rest.RestClient;
import com.sydato.android.rest.api.FeedApi;
import com.sydato.android.rest.api.LikeApi;
import com.sydato.android.rest.model.Like;
import com.sydato.android.rest.payload.AdminCommentPayload;
import com.sydato.android.rest.payload.CommentPayload;
import com.sydato.android.rest.payload.LikePayload;
import com.sydato.android.util.AccountUtil;
import com.sydato.android.util.ColorUtil;
import com.sydato.android.util.DateUtil;
import com.sydato.android.util.DeviceUtil;
import com.sydato.android.util.DrawableUtil;
import com.sydato.android.util.FeedUtil;
import com.sydato.android.util.GlobalsUtil;
import com.sydato.android.util.KeyboardUtil;
import com.sydato.android.util.ToastUtil;
import com.squareup.picasso.Picasso;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Response;

/**
 * Wherever code picks between the two postings, mUserPost wins when it is non-null; mAdminPost is
 * used only when no user post was passed.
 */
public class PostDetailActivity extends ObservableActivity {

    // Request codes
    public static final int LOGIN_REQUEST_CODE_COMMENT = 10;
    /**
     * Both codes go to LoginActivity.startForResult. After a successful login, onActivityResult
     * reruns like() for the like code, and refreshes the heart and opens the keyboard for the
     * comment code.
     */
    public static final int LOGIN_REQUEST_CODE_LIKE = 11;

    /**
     * Keeps a reference to the activity itself, because the anonymous comment callback needs an
     * Activity to show the blocked-user message.
     */
    private Activity mActivity;
    private ImageView mAvatarView;
    private ImageView mPostDetailAdminAvatar;
    private TextView mTitleView;
    private TextView mSubtitleView;
    private TextView mPostTimeStampView;
    private TextView mPostStatusMessageView;
    private View mPostLikeContainer;
    private TextView mPostLikeCountView;
    private ImageView mPostLikeIconView;
    private TextView mPostCommentCountView;
    private View mPostCommentCountDivider;
    private EditText mCommentTextView;
    private ImageView mPostCommentIconView;
    private ImageView mPostCommentSubmitIconView;
    private TextView mCharacterCount;
    /**
     * The comment list of whichever posting was passed, handed as-is to CommentsAdapter; it stays
     * null when the intent has no extras.
     */
    private List<Comment> mUserCommentList;
    private Post mUserPost;
    private AdminPost mAdminPost;
    private RecyclerView mCommentsRecyclerView;
    private CommentsAdapter mAdapter;
    /**
     * Handles the createComment response. On success it clears the input, saves the posting and
     * tells other screens about the change; on every path it re-enables the send icon that
     * addComment disabled.
     */
    private RestClient.RestCallback mCreateCommentCallback = new RestClient.RestCallback() {
        @Override
        public void onSuccess(Response<Object> response) {
            // A successful response with no body is treated as an error and only shows a toast.
            if (response.body() != null) {
                //display new list of comments
                Comment comment = (Comment) response.body();
                mAdapter.addItem(comment);
                // The count is read from the list shared with the adapter, after the adapter has
                // added the new comment.
                updateCommentCount(mUserCommentList.size());
                // Counts this edit against the cache's record of local changes since the last
                // update.
                mFeedCache.incrementNumLocalChangesSinceLastUpdate();
                KeyboardUtil.hideKeyboard(getApplicationContext(), mCommentTextView);
                mCommentTextView.setText("");
                // The posting object is the one given to the adapter, so it is written to a
                // freshly opened feed cache before other screens are told about it.
                updateFeedCache(getApplicationContext(), (mUserPost != null ? mUserPost : mAdminPost));
                postUpdatePostEvent();
                FeedUtil.trackCreatedComment(comment.getObjectId(), comment.getId());
            } else {
                ToastUtil.showToastBottom(getApplicationContext(), R.string.ERROR);
            }
            // Runs on the success and error paths alike, so the user can retry or post another
            // comment.
            mPostCommentSubmitIconView.setEnabled(true);
        }

        @Override
        public void onFailure(Response<Object> response) {
            // HTTP 400 is shown as the blocked-user message, and the generic failure handling
            // below still runs after it.
            if (response.code() == 400) {
                FeedUtil.displayBlockedUserMessage(mActivity);
            }
            mClient.onApiCallFailure(getApplicationContext(), response.message());
            mPostCommentSubmitIconView.setEnabled(true);
        }

        @Override
        public void onFailure(Throwable t) {
            mClient.onApiCallFailure(getApplicationContext(), t.getLocalizedMessage());
            mPostCommentSubmitIconView.setEnabled(true);
        }
    };

    private RestClient mClient;
    private int mPostId;
    /**
     * Copied from the posting in onResume and then changed by one on each successful like or
     * unlike.
     */
    private int mLikeCount;
    /**
     * The direction of the like request in flight. like() sets it before sending and mLikeCallback
     * reads it, so a second tap before the response arrives replaces the value the first response
     * will see.
     */
    private boolean mIsLiking = false;
    private FeedCache mFeedCache;
    /**
     * Handles the like/unlike response by recoloring the heart, adjusting the count on both the
     * posting and the screen, and then updating the like cache, the feed cache and listeners.
     */
    private RestClient.RestCallback mLikeCallback = new RestClient.RestCallback() {
        @Override
        public void onSuccess(Response<Object> response) {
            if (response.body() != null) {
                // Flip the color of the heart icon
                mPostLikeIconView.setImageDrawable(DrawableUtil.tint(getApplicationContext(), R.drawable.ic_feed_heart,
                        mIsLiking ? R.color.card_icon_primary : R.color.card_icon_secondary));

                // Update likes
                mLikeCount += (mIsLiking ? 1 : -1) * 1;
                if (mUserPost != null) {
                    mUserPost.setLikeCount(mLikeCount);
                } else {
                    mAdminPost.setLikeCount(mLikeCount);
                }
                setLikeCount(mLikeCount);
                // Records the new state locally, so that updateFeedHeartIcon and the next like()
                // read the right direction without asking the server.
                updateLikeCache(getApplicationContext(), mPostId, mIsLiking);
                updateFeedCache(getApplicationContext(), (mUserPost != null ? mUserPost : mAdminPost));
                postUpdatePostEvent();
                FeedUtil.trackCardLike(
                        mUserPost != null ? mUserPost.getCardType() : mAdminPost.getCardType(),
                        mUserPost != null ? mUserPost.getId() : mAdminPost.getId(),
                        mLikeCount
                );
            } else {
                ToastUtil.showToastBottom(getApplicationContext(), R.string.ERROR);
            }
        }

        @Override
        public void onFailure(Response<Object> response) {
            mClient.onApiCallFailure(getApplicationContext(), response.message());
        }

        @Override
        public void onFailure(Throwable t) {
            mClient.onApiCallFailure(getApplicationContext(), t.getLocalizedMessage());
        }
    };
    /**
     * Opened again by like(), updateFeedHeartIcon and updateLikeCache each time; updateLikeCache
     * closes it after writing.
     */
    private LikeCache mLikeCache;
    private ComponentSpinner mCopySpinner;
    /**
     * The copy spinner has a single entry, so a selection that matches the COPY string copies the
     * current posting through FeedUtil.
     */
    private AdapterView.OnItemSelectedListener mCopySpinnerLister = new AdapterView.OnItemSelectedListener() {
        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            if (parent.getSelectedItem().equals(getApplicationContext().getString(R.string.COPY))) {
                FeedUtil.copy(getApplicationContext(), (mUserPost != null ? mUserPost : mAdminPost));
            }
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {

        }
    };
    private View mAuthorRow;

    /**
     * EventBus calls this on the main thread only while the activity is registered, between
     * onResume and onPause. Only DELETED events are handled. A deleted Comment is removed from the
     * list, the posting is saved and the counts are refreshed; any other deleted item closes this
     * screen.
     */
    @SuppressWarnings("unused")
    public void onEventMainThread(FeedEvent event) {
        switch (event.getEventType()) {
            case DELETED:
                if (event.getFeedItem() != null && event.getFeedItem() instanceof Comment) {
                    mAdapter.removeItem((Comment) event.getFeedItem());
                    // Uses the feed cache that stays open for the whole activity, unlike
                    // updateFeedCache, which opens and closes its own.
                    mFeedCache.write(mUserPost != null ? mUserPost : mAdminPost);
                    updateCommentCount(mUserCommentList.size());
                    mFeedCache.incrementNumLocalChangesSinceLastUpdate();
                    postUpdatePostEvent();
                } else {
                    finish();
                }
                break;
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.post_details);

        Bundle extras = getIntent().getExtras();
        View commentContainerLayout = findViewById(R.id.addCommentContainer);
        // Stays false unless the caller passed the "isPostingComment" extra, which asks for the
        // comment keyboard to open straight away.
        boolean isPostingComment = false;

        // Get the objects we need from the bundle
        if (extras != null) {
            mUserPost = extras.getParcelable("userPost");
            mAdminPost = extras.getParcelable("adminPost");

            // Only user posts have an author, so tapping the author row, which opens the public
            // profile, is wired for them alone.
            if (mUserPost != null) {
                mUserCommentList = mUserPost != null ? mUserPost.getComments() : null;
                mAuthorRow = findViewById(R.id.postDetailAuthorRow);
                mAuthorRow.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        PublicProfileActivity.start(view.getContext(), mUserPost.getAuthor());
                    }
                });
            } else if (mAdminPost != null) {
                mUserCommentList = mAdminPost != null ? mAdminPost.getComments() : null;
            }

            // A missing key reads as false.
            isPostingComment = extras.getBoolean("isPostingComment");
        }

        mActivity = this;
        // Kept open until onDestroy closes it, and used when a comment is deleted or a comment or
        // like is counted as a local change.
        mFeedCache = new FeedCache(getApplicationContext(),  GlobalsUtil.GUIDE_ID);

        // Grab the references to the views needed to populate the header views that will always
        // exist regardless of data/state.
        mAvatarView = (ImageView) findViewById(R.id.postDetailAvatar);
        mPostDetailAdminAvatar = (ImageView) findViewById(R.id.postDetailAdminAvatar);
        mTitleView = (TextView) findViewById(R.id.postDetailTitle);
        mSubtitleView = (TextView) findViewById(R.id.postDetailSubtitle);
        mPostTimeStampView = (TextView) findViewById(R.id.postDetailTime);
        mPostStatusMessageView = (TextView) findViewById(R.id.postDetailMessage);
        mPostLikeContainer = findViewById(R.id.postDetailLikeContainer);
        mPostLikeContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                like();
            }
        });
        mPostLikeCountView = (TextView) findViewById(R.id.postDetailLikeCountText);
        mPostLikeIconView = (ImageView) findViewById(R.id.postDetailLikeIcon);
        // Starts with the un-liked color; onResume calls updateFeedHeartIcon to apply the cached
        // like state.
        mPostLikeIconView.setImageDrawable(DrawableUtil.tint(getApplicationContext(), R.drawable.ic_feed_heart, R.color.card_icon_secondary));
        mPostCommentCountView = (TextView) findViewById(R.id.postDetailCommentCountText);
        mPostCommentCountDivider = findViewById(R.id.postDetailCommentCountDivider);

        mCommentsRecyclerView = (RecyclerView) findViewById(R.id.post_comments_recycler_view);
        mCommentsRecyclerView.setLayoutManager(new LinearLayoutManager(this));

        // The adapter and the posting share one comment list, so adapter changes show up in the
        // posting that is written to the cache.
        mAdapter = new CommentsAdapter(mUserCommentList);
        mCommentsRecyclerView.setAdapter(mAdapter);

        // The same client sends both the like and the createComment requests.
        mClient = new RestClient(LikePayload.class);

        // When posting is disabled, the comment views are never created and stay null.
        if (FeedUtil.isUserPostingDisabled()) {
            // hide the comment entry field
            commentContainerLayout.setVisibility(View.GONE);
        } else {
            // Grab the views that we need to update
            mCommentTextView = (EditText) findViewById(R.id.postDetailCommentText);
            // The hint uses the footer text color at 40% opacity; the character counter below uses
            // the same color.
            mCommentTextView.setHintTextColor(
                    ColorUtil.adjustAlpha(
                            getApplicationContext().getResources().getColor(R.color.footer_text_main),
                            0.4f)
            );
            // Gaining focus while logged out brings up the login prompt in onCommentFocus.
            mCommentTextView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if (hasFocus) {
                        onCommentFocus();
                    }
                }
            });
            // onResume later replaces this icon with the user's avatar, or with a comment icon
            // when logged out; tapping it submits just like the send icon does.
            mPostCommentIconView = (ImageView) findViewById(R.id.postDetailCommentIcon);
            mPostCommentIconView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    addComment();
                }
            });

            mCharacterCount = (TextView) findViewById(R.id.postDetailTextCount);
            mCharacterCount.setTextColor(
                    ColorUtil.adjustAlpha(
                            getApplicationContext().getResources().getColor(R.color.footer_text_main),
                            0.4f)
            );
            // Matches the 255 limit for an empty field.
            mCharacterCount.setText("255 characters remaining");

            mCommentTextView.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // Typing 10 characters gives 255 - 10 = 245, shown as "245 characters
                    // remaining".
                    int remainingChars = 255 - s.length();
                    mCharacterCount.setText(String.format("%s characters remaining", remainingChars));
                }

                @Override
                public void afterTextChanged(Editable s) {
                    // The send-icon field is assigned just below, before any text change can call
                    // this. The icon takes the primary color only while FeedUtil accepts the text.
                    mPostCommentSubmitIconView.setImageDrawable(DrawableUtil.tint(getApplicationContext(), R.drawable.ic_footer_send,
                            FeedUtil.isValidInputText(s) ? R.color.footer_icon_primary : R.color.footer_icon_secondary));
                }
            });

            mPostCommentSubmitIconView = (ImageView) findViewById(R.id.postDetailSendIcon);
            // Starts with the inactive color because the field is empty.
            mPostCommentSubmitIconView.setImageDrawable(DrawableUtil.tint(getApplicationContext(), R.drawable.ic_footer_send, R.color.footer_icon_secondary));
            mPostCommentSubmitIconView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    addComment();
                }
            });
       }

        // add copy spinner
        List<String> spinnerChoices = new ArrayList<>();
        spinnerChoices.add(getApplicationContext().getString(R.string.COPY));
        mCopySpinner = new ComponentSpinner(this, spinnerChoices);
        mCopySpinner.setOnItemSelectedListener(mCopySpinnerLister, true);

        // If we were called for getting a post comment, let's take care of that
        if (isPostingComment && !FeedUtil.isUserPostingDisabled()) {
            if (verifyLoggedIn()) {
                deployKeyboard();
            }
        }

        // A long press on the post opens the copy spinner; returning true consumes the press.
        findViewById(R.id.postContainer).setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                mCopySpinner.performClick();
                return true;
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);

        // check if authenticated user is author of post
        if (mUserPost != null) {
            CurrentUser currentUser = CurrentUserState.getInstance(getApplicationContext()).getData();
            // Each id must be non-null before the equals check; if any is missing, the user is
            // treated as a non-author and sees Report.
            if (currentUser != null &&
                    mUserPost.getAuthor() != null &&
                    mUserPost.getAuthor().getId() != null &&
                    currentUser.getId() != null &&
                    mUserPost.getAuthor().getId().equals(currentUser.getId())) {

                MenuItem item = menu.add(0, R.id.post_delete, 0, R.string.DELETE_POST);
                MenuItemCompat.setShowAsAction(item, MenuItem.SHOW_AS_ACTION_NEVER);

            } else {
                MenuItem item = menu.add(0, R.id.post_report, 0, R.string.REPORT_POST);
                MenuItemCompat.setShowAsAction(item, MenuItem.SHOW_AS_ACTION_NEVER);
            }
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = true;

        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;

            // This item and post_delete are only added when mUserPost is non-null, so both
            // FeedUtil calls get a user post.
            case R.id.post_report:
                FeedUtil.reportPost(getApplicationContext(), mUserPost);
                break;

            case R.id.post_delete:
                FeedUtil.deletePost(this, mUserPost);
                break;

            default:
                result = super.onOptionsItemSelected(item);
        }

        return result;
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Stays 0 if neither posting was passed, which hides the comment count.
        int numComments = 0;

        // The comment views exist only when posting is enabled, so mPostCommentIconView is touched
        // only inside this check.
        if (!FeedUtil.isUserPostingDisabled()) {
            if (SessionState.getInstance(getApplicationContext()).isUserLoggedIn()) {
                CurrentUser user = CurrentUserState.getInstance(getApplicationContext()).getData();

                if (user != null) {
                    AccountUtil.setAvatarThumbnail(getApplicationContext(), mPostCommentIconView, user.getAvatarUrl(), user.getFirstName(), false);
                }
            } else {
                mPostCommentIconView.setImageDrawable(DrawableUtil.tint(getApplicationContext(), R.drawable.ic_feed_comment, R.color.footer_icon_secondary));
            }
        }

        // Fill header view with user / admin post details
        if (mUserPost != null) {
            // When the author is null, the avatar, title and subtitle keep their layout defaults.
            if (mUserPost.getAuthor() != null) {
                mPostDetailAdminAvatar.setVisibility(View.GONE);
                mAvatarView.setVisibility(View.VISIBLE);
                if (mUserPost.getAuthor() != null) {
                    AccountUtil.setAvatarThumbnail(getApplicationContext(), mAvatarView, mUserPost.getAuthor().getAvatarUrl(), mUserPost.getAuthor().getFirstName(), false);
                }
                mTitleView.setText(mUserPost.getAuthor().getName(getApplicationContext()));
                FeedUtil.setAppProfileText(mUserPost.getAuthor().getAppProfile(), mSubtitleView);
            }
            if (!TextUtils.isEmpty(mUserPost.getText())) {
                mPostStatusMessageView.setText(mUserPost.getText());
            }
            mPostTimeStampView.setText(DateUtil.getTimeDifferenceFromNow(mUserPost.getCreatedAt()));
            mLikeCount = mUserPost.getLikeCount();
            // Uses the posting's comment list directly, the same list the adapter shows.
            numComments = mUserPost.getComments().size();
            mPostId = mUserPost.getId();
        } else if (mAdminPost != null) {
            mAvatarView.setVisibility(View.GONE);
            mPostDetailAdminAvatar.setVisibility(View.VISIBLE);
            // The admin avatar loads the guide's icon file only when the guide, its summary and
            // the icon path are all present; otherwise it keeps its layout image.
            if (GlobalsUtil.GUIDE != null && GlobalsUtil.GUIDE.getSummary() != null && !TextUtils.isEmpty(GlobalsUtil.GUIDE.getSummary().iconPath)) {
                Picasso.with(getApplicationContext())
                        .load(GlobalsUtil.GUIDE.getBundle().getFile(GlobalsUtil.GUIDE.getSummary().iconPath))
                        .placeholder(R.drawable.icon)
                        .into(mPostDetailAdminAvatar);
            }
            if (!TextUtils.isEmpty(mAdminPost.getTitle())) {
                mTitleView.setText(mAdminPost.getTitle());
            }
            if (!TextUtils.isEmpty(mAdminPost.getMessage())) {
                mPostStatusMessageView.setText(mAdminPost.getMessage());
            }
            mSubtitleView.setVisibility(View.GONE);
            // Admin posts are dated by their scheduled send time, user posts by their creation
            // time.
            mPostTimeStampView.setText(DateUtil.getTimeDifferenceFromNow(mAdminPost.getScheduledSendTime()));
            mLikeCount = mAdminPost.getLikeCount();
            numComments = mAdminPost.getComments().size();
            mPostId = mAdminPost.getId();
        }

        setLikeCount(mLikeCount);
        updateFeedHeartIcon();
        updateCommentCount(numComments);
        // Registering last means FeedEvents are only handled once the header and counts are
        // filled; onPause unregisters.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onPause() {
        EventBus.getDefault().unregister(this);
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Closes the long-lived feed cache opened in onCreate.
        mFeedCache.close();
        super.onDestroy();
    }

    /**
     * Zero or fewer likes shows the plain "like" label, while a positive count uses the plural
     * resource, so 3 formats as the LIKES quantity string for 3.
     */
    private void setLikeCount(int likeCount) {
        Resources res = getResources();
        if (likeCount > 0) {
            mPostLikeCountView.setText(res.getQuantityString(R.plurals.LIKES, likeCount, likeCount));
        } else {
            mPostLikeCountView.setText(res.getString(R.string.LIKE));
        }
    }

    /**
     * The count text and the divider are never visible together: with 2 comments the plural text
     * shows and the divider hides; with 0 the text hides and the divider shows.
     */
    private void updateCommentCount(int numComments) {
        // Update the comment count text
        mPostCommentCountView.setVisibility(numComments > 0 ? View.VISIBLE : View.GONE);
        mPostCommentCountDivider.setVisibility(numComments > 0 ? View.GONE : View.VISIBLE);
        if (numComments > 0) {
            mPostCommentCountView.setText(getResources().getQuantityString(R.plurals.COMMENTS, numComments, numComments));
        }
    }

    /**
     * Only acts when the user is logged out. Log in starts LoginActivity with the comment code,
     * and Cancel clears focus and hides the soft keyboard so the prompt does not return at once.
     */
    private void onCommentFocus() {
        // If the user is not logged in, prompt them to log in
        if (!SessionState.getInstance(getApplicationContext()).isUserLoggedIn()) {
            final PostDetailActivity activity = this;
            new AlertDialog.Builder(this).setMessage(getResources().getString(R.string.LOGIN_TO_COMMENT_POST))
                    .setPositiveButton(R.string.LOG_IN, new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            LoginActivity.startForResult(activity, LOGIN_REQUEST_CODE_COMMENT);
                        }
                    }).setNegativeButton(R.string.CANCEL, new DialogInterface.OnClickListener() {

                        public void onClick(DialogInterface dialog, int which) {
                            mCommentTextView.clearFocus();
                            InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
                            imm.hideSoftInputFromWindow(mCommentTextView.getWindowToken(), 0);
                        }
                    }).show();
        }
    }

    /**
     * Returns false as soon as it shows the prompt; if the user then logs in, the comment action
     * continues in onActivityResult, not through this return value.
     */
    private boolean verifyLoggedIn() {
        // If the user is not logged in, prompt them to login
        if (!SessionState.getInstance(getApplicationContext()).isUserLoggedIn()) {
            final PostDetailActivity activity = this;
            new AlertDialog.Builder(this).setMessage(getResources().getString(R.string.LOGIN_TO_COMMENT_POST))
                .setPositiveButton(R.string.LOG_IN, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        LoginActivity.startForResult(activity, LOGIN_REQUEST_CODE_COMMENT);
                    }

                }).setNegativeButton(R.string.CANCEL, null).show();
            return false;
        }
        return true;
    }

    /**
     * Does nothing for empty text. Otherwise it disables the send icon until
     * mCreateCommentCallback re-enables it, so a double tap cannot send the comment twice.
     */
    private void addComment() {
        // If the input text is not empty, post a new comment
        if (!TextUtils.isEmpty(mCommentTextView.getText().toString())) {
            mPostCommentSubmitIconView.setEnabled(false);
            // The session header is the stored session data with a fixed prefix; like() sends the
            // session data without it.
            String sessionId = "GBST " + SessionState.getInstance(getApplicationContext()).getData();
            // Stays -1 when there is no current user; a user id is parsed as a decimal int.
            int authorId = -1;
            CurrentUser user = CurrentUserState.getInstance(getApplicationContext()).getData();
            if (user != null) {
                authorId = Integer.parseInt(user.getId());
            }
            // A user post is sent with CommentPayload and an admin post with AdminCommentPayload,
            // both to the same createComment call.
            if (mUserPost != null) {
                mClient.requestAsync(FeedApi.class, "createComment", mCreateCommentCallback,
                        sessionId, new CommentPayload(GlobalsUtil.GUIDE.getProductIdentifier(), mUserPost.getId(), mCommentTextView.getText().toString(), authorId));
            } else if (mAdminPost != null) {
                mClient.requestAsync(FeedApi.class, "createComment", mCreateCommentCallback,
                        sessionId, new AdminCommentPayload(GlobalsUtil.GUIDE.getProductIdentifier(), mAdminPost.getId(), mCommentTextView.getText().toString(), authorId));
            }
        }
    }

    /**
     * The direction comes from the like cache. A post the cache marks as liked sends an unlike
     * (false), and one not marked sends a like (true). With no cache for the current user it
     * always sends false.
     */
    private void like() {
        // If the user is not logged in, log them in and then allow them to press like, otherwise
        // post the Like to the server to cause side effects (counts, icon color, etal.).
        if (!SessionState.getInstance(getApplicationContext()).isUserLoggedIn()) {
            LoginActivity.startForResult(this, LOGIN_REQUEST_CODE_LIKE);
        } else {
            mLikeCache = LikeCache.getLikeCacheForCurrentUser(getApplicationContext());
            mIsLiking = mLikeCache != null ? (!mLikeCache.isLiked(getLikeContentType(), mPostId)) : false;
            mClient.requestAsync(LikeApi.class, "like", mLikeCallback,
                    SessionState.getInstance(getApplicationContext()).getData(),
                    DeviceUtil.getDeviceId(getApplicationContext()),
                    new LikePayload(
                        mPostId,
                        getLikeContentType(),
                        mIsLiking));
        }
    }
    /**
     * Waits 300 ms and runs on the UI thread through the view's queue, then focuses the field and
     * asks the input method to show the keyboard.
     */
    private void deployKeyboard() {
        mCommentTextView.postDelayed(new Runnable() {
            @Override
            public void run() {
                mCommentTextView.requestFocusFromTouch();
                InputMethodManager mgr = (InputMethodManager) PostDetailActivity.this.getSystemService(Context.INPUT_METHOD_SERVICE);
                mgr.showSoftInput(mCommentTextView, 0);
            }
        }, 300);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // If the Activity result was successful, for example when the user logged in
        // allow them to complete their action
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case LOGIN_REQUEST_CODE_COMMENT:
                    updateFeedHeartIcon();
                    if (!FeedUtil.isUserPostingDisabled()) {
                        deployKeyboard();
                    }
                    break;
                case LOGIN_REQUEST_CODE_LIKE:
                    like();
                    break;
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Recolors the heart from the current user's like cache and leaves it unchanged when there is
     * no cache or the post id is -1.
     */
    private void updateFeedHeartIcon(){
        mLikeCache = LikeCache.getLikeCacheForCurrentUser(getApplicationContext());
        if (mLikeCache != null && mPostId != -1) {
            mPostLikeIconView.setImageDrawable(DrawableUtil.tint(getApplicationContext(), R.drawable.ic_feed_heart,
                    mLikeCache.isLiked(getLikeContentType(), mPostId) ? R.color.card_icon_primary : R.color.card_icon_secondary));
        }
    }

    /**
     * User posts are liked as COMMENT content and admin posts as ADMIN, and the same type is used
     * to look likes up and to write them.
     */
    private Like.ContentType getLikeContentType() {
        return mUserPost != null ? Like.ContentType.COMMENT : Like.ContentType.ADMIN;
    }

    /**
     * Records the new like state in the current user's like cache and then closes it. A new entry
     * is typed COMMENT for user posts and ADMIN for admin posts, as the like was sent.
     */
    private void updateLikeCache(Context context, int postId, boolean isLiking) {
        // Replaces mLikeCache with a new instance, which is closed below; later readers open their
        // own again.
        mLikeCache = LikeCache.getLikeCacheForCurrentUser(context);
        if (mLikeCache != null) {
            Like like = mLikeCache.getLike(getLikeContentType(), postId);
            if (like == null) {
                like = new Like();
                like.setContentType(getLikeContentType());
                like.setObjectId(postId);
            }
            like.setLiked(isLiking);
            mLikeCache.write(like);
            mLikeCache.close();
        }
    }

    private void updateFeedCache(Context context, Posting posting) {
        // Opens a separate cache for this one write and closes it straight after.
        FeedCache cache = new FeedCache(context, GlobalsUtil.GUIDE_ID);
        if (cache != null) {
            cache.write(posting);
            cache.close();
        }
    }

    /**
     * Posted as sticky, so subscribers that register after this screen still receive the latest
     * UPDATED_POST for the posting.
     */
    private void postUpdatePostEvent() {
        EventBus.getDefault().postSticky(
                new FeedEvent((mUserPost != null ? mUserPost : mAdminPost), FeedEvent.EventType.UPDATED_POST));
    }
}
