/*
 * Screen for writing and sending a new feed post. A text watcher keeps a remaining-characters
 * counter and the post button's look and enabled state in step with the text, while a helper
 * thread waits for the menu's post view to exist and then sets its initial state on the UI thread.
 * Sending disables the button and posts the text with the guide id and author id; every callback
 * re-enables it. A successful response is broadcast as a sticky created event and closes the
 * screen.
 */
package com.sydato.android.feed;

import android.app.Activity;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.sydato.android.CurrentUser;
import com.sydato.android.R;
import com.sydato.android.activity.ObservableActivity;
import com.sydato.android.feed.model.card.Post;
import com.sydato.android.messaging.event.FeedEvent;
import com.sydato.android.persistence.CurrentUserState;
import com.sydato.android.persistence.SessionState;
import com.sydato.android.rest.RestClient;
import com.sydato.android.rest.api.FeedApi;
import com.sydato.android.rest.payload.PostPayload;
import com.sydato.android.util.AccountUtil;
import com.sydato.android.util.FeedUtil;
import com.sydato.android.util.GlobalsUtil;
import com.sydato.android.util.ToastUtil;

import de.greenrobot.event.EventBus;

import retrofit2.Response;

public class CreatePostActivity extends ObservableActivity {

    private EditText mPostText;
    private TextView mCharacterCount;
    private TextWatcher mTextWatcher;
    private RestClient mClient;
    private PostButtonOpacityThread mPostButtonOpacityThread;
    private View mPostMenuItemTextButton;
    private MenuItem mPostButtonMenuItem;
    private Activity mActivity;

    /**
     * Alpha of the post button while the text is not valid input; valid text gets full opacity.
     */
    private static float POST_TEXT_EMPTY_ALPHA = .4f;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.feed_post_create);

        mActivity = this;

        mCharacterCount = (TextView) findViewById(R.id.footer_text);
        mCharacterCount.setText("255 characters remaining");

        mPostText = (EditText) findViewById(R.id.post_text);

        mTextWatcher = new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Counts down from 255, so 10 typed characters show 245 remaining.
                int numberOfCharacters = 255 - s.length();
                mCharacterCount.setText(String.format("%s characters remaining", numberOfCharacters));
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // Unused
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Until the helper thread has found the post view, typing only updates the
                // counter.
                if (mPostMenuItemTextButton != null) {
                    setPostButtonOpacity(s);
                }
            }
        };

        mPostText.addTextChangedListener(mTextWatcher);

        CurrentUser currentUser = CurrentUserState.getInstance(getApplicationContext()).getData();

        if (currentUser != null) {
            ImageView avatar = (ImageView) findViewById(R.id.postAvatar);
            String avatarURL = currentUser.getAvatarUrl();
            AccountUtil.setAvatarThumbnail(getApplicationContext(), avatar, avatarURL, currentUser.getFirstName(), false);
        }

        // mCreatePostCallback is a field initializer further down, so it is already set by the
        // time onCreate runs.
        mClient = new RestClient(mCreatePostCallback);

        mPostButtonOpacityThread = new PostButtonOpacityThread();
        mPostButtonOpacityThread.start();
    }

    @Override
    protected void onDestroy() {
        if (mPostText != null && mTextWatcher != null) {
            mPostText.removeTextChangedListener(mTextWatcher);
        }

        // Stops the helper thread if it is still polling; an interrupt during its sleep ends it.
        mPostButtonOpacityThread.interrupt();

        super.onDestroy();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);

        getMenuInflater().inflate(R.menu.feed_post_menu, menu);

        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // The post item is captured here so createPost and the callbacks can toggle its enabled
        // state.
        mPostButtonMenuItem = menu.findItem(R.id.menu_post);

        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled;

        switch (item.getItemId()) {

            case android.R.id.home:
                handled = true;
                finish();
                break;

            case R.id.menu_post:
                handled = true;

                // Taps are ignored while the item is disabled, as during a request in flight or
                // with invalid text.
                if (mPostButtonMenuItem != null && mPostButtonMenuItem.isEnabled()) {
                    createPost();
                }
                break;

            default:
                handled = super.onOptionsItemSelected(item);
        }

        return handled;
    }

    private void createPost() {
        // Empty text sends nothing and leaves the button state as it was.
        if (!TextUtils.isEmpty(mPostText.getText().toString())) {
            // Stays disabled until a callback re-enables it, which blocks duplicate posts from
            // repeated taps.
            setPostButtonMenuItemEnabled(false);
            // The session data goes into the request as a value prefixed with GBST and a space.
            String gbstHeader = "GBST " + SessionState.getInstance(getApplicationContext()).getData();
            CurrentUser currentUser = CurrentUserState.getInstance(getApplicationContext()).getData();
            // The author stays -1 when there is no current user, as for comments. Integer.parseInt
            // throws NumberFormatException if the user id is not numeric.
            int authorId = currentUser != null ? Integer.parseInt(currentUser.getId()) : -1;
            mClient.requestAsync(FeedApi.class, "createPost", gbstHeader, new PostPayload(GlobalsUtil.GUIDE.getProductIdentifier(), (int) GlobalsUtil.GUIDE_ID, mPostText.getText().toString(), authorId));
        }
    }

    private void setPostButtonMenuItemEnabled(boolean enabled) {
        if (mPostButtonMenuItem != null) {
            mPostButtonMenuItem.setEnabled(enabled);
        }
    }

    private class PostButtonOpacityThread extends Thread {

        public PostButtonOpacityThread() {
        }

        @Override
        public void run() {
            try {
                while (true) {
                    // Polls every 10 ms until the post menu view can be found; a null mPostText
                    // also ends the wait.
                    mPostMenuItemTextButton = findViewById(R.id.menu_post);

                    if (mPostMenuItemTextButton != null || mPostText == null) {
                        break;
                    }

                    Thread.sleep(10);
                }

                // The initial opacity is applied on the UI thread because view changes must happen
                // there.
                CreatePostActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (mPostText != null) {
                            setPostButtonOpacity(mPostText.getText());
                        }
                    }
                });
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    private RestClient.RestCallback mCreatePostCallback = new RestClient.RestCallback() {

        @Override
        public void onSuccess(Response<Object> response) {

            if (response.body() != null) {
                // The body is taken to be the created Post, and its card type is set to "comment"
                // before it is broadcast.
                Post createdPost = (Post) response.body();
                createdPost.setCardType("comment");
                // Sticky, so a subscriber that registers later still receives the new post.
                EventBus.getDefault().postSticky(new FeedEvent(createdPost, FeedEvent.EventType.CREATED));
                FeedUtil.trackCreatedPost(createdPost.getId());
                finish();
            } else {
                ToastUtil.showToastBottom(getApplicationContext(), R.string.ERROR);
            }

            setPostButtonMenuItemEnabled(true);
        }

        @Override
        public void onFailure(Response<Object> response) {
            // A 400 response shows the blocked-user message and then still goes through the
            // generic failure handling.
            if (response.code() == 400) {
                FeedUtil.displayBlockedUserMessage(mActivity);
            }

            mClient.onApiCallFailure(getApplicationContext(), response.message());
            setPostButtonMenuItemEnabled(true);
        }

        @Override
        public void onFailure(Throwable t) {
            mClient.onApiCallFailure(getApplicationContext(), t.getLocalizedMessage());
            setPostButtonMenuItemEnabled(true);
        }
    };

    private void setPostButtonOpacity(Editable s) {
        // Alpha and enabled state follow the same validity check, so a dim button is also an
        // inactive one; mPostMenuItemTextButton must already be set.
        mPostMenuItemTextButton.setAlpha(FeedUtil.isValidInputText(s) ? 1f : POST_TEXT_EMPTY_ALPHA);
        setPostButtonMenuItemEnabled(FeedUtil.isValidInputText(s));
    }
}
