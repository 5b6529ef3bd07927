/*
 * Renders a public profile and reacts to changes in it. The constructor takes the user from
 * PublicProfileActivity.getStoredUser and registers with the host activity; onFinishInflate finds
 * the child views and connects both action views to publicUserListener and the loading overlay.
 * onAttachedToWindow shows the overlay, renders the held user, starts checkForUpdate, and begins
 * observing CurrentUserState. refresh is the one method that renders a user: the action views, the
 * current-user observer and checkForUpdate all reach it, and each call stores the user again.
 * removeConnection asks for confirmation, calls the connection API, and closes the screen on
 * success.
 */
package com.sydato.android.app.activity.attendees.publicprofile;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sydato.android.CurrentUser;
import com.sydato.android.R;
import com.sydato.android.activity.ActivityDelegate;
import com.sydato.android.activity.ObservableActivity;
import com.sydato.android.app.activity.attendees.InboundActionView;
import com.sydato.android.app.activity.attendees.PublicUserListener;
import com.sydato.android.app.activity.attendees.connection.Response;
import com.sydato.android.app.activity.attendees.connection.userconnection.UserConnectionApi;
import com.sydato.android.app.activity.attendees.connectionuser.ConnectionUser;
import com.sydato.android.app.activity.attendees.connectionuser.GetConnectionUsers;
import com.sydato.android.app.activity.user_profile.ConnectionChangedEvent;
import com.sydato.android.appguidedatabase.Attendee;
import com.sydato.android.model.PublicUser;
import com.sydato.android.model.SmartObserver;
import com.sydato.android.network.ApiUtil;
import com.sydato.android.persistence.CurrentUserState;
import com.sydato.android.persistence.Persistence;
import com.sydato.android.persistence.SessionState;
import com.sydato.android.util.AccountUtil;
import com.sydato.android.util.AvatarPlaceholderDrawer;
import com.sydato.android.util.BlurTransformation;
import com.sydato.android.util.GlobalsUtil;
import com.sydato.android.util.LocaleUtil;
import com.sydato.android.util.ToastUtil;
import com.squareup.picasso.Picasso;

import de.greenrobot.event.EventBus;

import java.util.List;

import retrofit.Callback;

public class PublicProfileView extends RelativeLayout {
    /**
     * Top margins in dp for socialContainer, one for when the send-message button is shown and one
     * for when it is hidden. setMessagingAction converts them to pixels.
     */
    private final int SOCIAL_CONTAINER_TOP_MARGIN_MESSAGING_VISIBLE = 32;
    private final int SOCIAL_CONTAINER_TOP_MARGIN_MESSAGING_GONE = 16;

    private final ObservableActivity activity;

    /**
     * Computed once in the constructor and not recalculated on refresh. It is true only when a
     * guide id above zero is set and that guide's stored menu has a messages item.
     */
    private boolean messagingAllowed = true;

    private PublicUser user;

    private ImageView avatar;
    private TextView title;
    private TextView name;
    private CalloutView calloutView;
    private SendMessageButtonView sendMessageButton;
    private TextView socialContainer;
    private PublicProfileContactInfoView contactInfoView;
    private View userInfoUnavailable;
    private NotConnectedTextView notConnectedView;
    private PublicProfileOutboundActionView publicProfileOutboundActionView;
    private InboundActionView publicProfileInboundActionView;
    private TextView removeConnectionButton;
    private ImageView coverImage;

    private View loadingOverlay;

    private View.OnClickListener removeConnectionListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            removeConnection();
        }
    };

    /**
     * Stores the shown user before state is saved, so that a view rebuilt after recreation reads
     * the latest copy from getStoredUser.
     */
    private final ActivityDelegate activityObserver = new ActivityDelegate.Observer() {
        @Override
        public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
            return super.onActivityResult(requestCode, resultCode, data);
        }

        @Override
        public void onSaveInstanceState(Bundle outState) {
            PublicProfileActivity.storeUser(user);
            super.onSaveInstanceState(outState);
        }
    };

    private PublicUserListener publicUserListener = new PublicUserListener() {
        @Override
        public void onPublicUserUpdated(PublicUser user) {
            refresh(user);
        }
    };

    /**
     * With a non-null current user, this re-renders only when the profile shown is the user's own,
     * storing the new CurrentUser in its place. With a null current user, it re-renders the held
     * user, or finishes the activity if no user is held.
     */
    private SmartObserver<CurrentUser> currentUserSmartObserver = new SmartObserver<CurrentUser>() {
        @Override
        public void update(CurrentUser currentUser) {
            if (currentUser != null) {
                if (AccountUtil.isCurrentUser(getContext(), user)) {
                    PublicProfileActivity.storeUser(currentUser);
                    refresh(currentUser);
                }
            } else {
                if (user != null)
                    refresh(user);
                else
                    activity.finish();
            }
        }
    };

    public PublicProfileView(final Context context, AttributeSet attrs) {
        super(context, attrs);

        // In the layout editor there is no ObservableActivity, so activity stays null and no
        // stored state is read. onAttachedToWindow skips its work in the same case.
        if (isInEditMode()) {
            //noinspection ConstantConditions
            activity = null;
        } else {
            // The cast requires the hosting context to be an ObservableActivity.
            activity = (ObservableActivity)context;
            activity.activityObservable.register(activityObserver);

            user = PublicProfileActivity.getStoredUser();

            // GUIDE_ID > 0 is tested first, so no menu lookup happens for a zero or negative id.
            messagingAllowed = GlobalsUtil.GUIDE_ID > 0 && Persistence.MENU_ITEMS_PERSISTENCE.get(Long.valueOf(GlobalsUtil.GUIDE_ID)).getMessagesMenuItem() != null;
        }
    }

    public void onLoading(boolean isLoading) {
        setLoading(isLoading);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        avatar = (ImageView)findViewById(R.id.avatar);
        coverImage = (ImageView)findViewById(R.id.coverImage);
        name = (TextView)findViewById(R.id.name);
        title = (TextView)findViewById(R.id.title);
        loadingOverlay = findViewById(R.id.loadingOverlayPublicProfileView);
        calloutView = (CalloutView)findViewById(R.id.calloutView);
        notConnectedView = (NotConnectedTextView) findViewById(R.id.notConnectedView);
        sendMessageButton = (SendMessageButtonView)findViewById(R.id.sendMessageButtonView);
        socialContainer = (TextView)findViewById(R.id.socialContainer);
        contactInfoView = (PublicProfileContactInfoView)findViewById(R.id.contactInfo);
        userInfoUnavailable = findViewById(R.id.emptyUserInfo);

        publicProfileOutboundActionView = (PublicProfileOutboundActionView) findViewById(R.id.publicProfileOutboundActionView);
        // Both action views report an updated user through publicUserListener, which leads into
        // refresh. They also share the one loading overlay.
        publicProfileOutboundActionView.setPublicUserListener(publicUserListener);
        publicProfileOutboundActionView.setLoadingView(loadingOverlay);

        publicProfileInboundActionView = (InboundActionView) findViewById(R.id.publicProfileInboundActionView);
        publicProfileInboundActionView.setPublicUserListener(publicUserListener);
        publicProfileInboundActionView.setLoadingView(loadingOverlay);

        removeConnectionButton = (TextView)findViewById(R.id.removeConnectionAction);
        removeConnectionButton.setOnClickListener(removeConnectionListener);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        if (!isInEditMode()) {
            // Again after a detach, which unregisters it; a repeat is ignored.
            activity.activityObservable.register(activityObserver);
            // The overlay stays up until checkForUpdate finishes, and that hides it whether or not
            // a match was found.
            setLoading(true);
            refresh(user);
            checkForUpdate();

            // Added here and removed in onDetachedFromWindow, so each attach and detach pair up.
            CurrentUserState.getInstance(getContext()).addObserver(currentUserSmartObserver);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        this.activity.activityObservable.unregister(activityObserver);
        CurrentUserState.getInstance(getContext()).deleteObserver(currentUserSmartObserver);
        ((LinearLayout.LayoutParams)socialContainer.getLayoutParams()).topMargin = 0;

        super.onDetachedFromWindow();
    }

    private void setMessagingAction(boolean messagingVisible) {
        // The user's own profile never shows the button, whatever messagingVisible says. For
        // example, with messaging allowed, another user's profile shows the button and a top
        // margin of 32 dp, while the user's own profile hides it and gets 16 dp.
        boolean visible = !AccountUtil.isCurrentUser(getContext(), user) && messagingVisible;
        sendMessageButton.setVisibility(visible ? VISIBLE : GONE);

        LinearLayout.LayoutParams socialContainerLayoutParams = (LinearLayout.LayoutParams)socialContainer.getLayoutParams();

        if (sendMessageButton.getVisibility() == VISIBLE) {
            socialContainerLayoutParams.topMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, SOCIAL_CONTAINER_TOP_MARGIN_MESSAGING_VISIBLE, getResources().getDisplayMetrics());
        } else {
            socialContainerLayoutParams.topMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, SOCIAL_CONTAINER_TOP_MARGIN_MESSAGING_GONE, getResources().getDisplayMetrics());
        }
    }

    /**
     * A null user is ignored. The user is stored and held first so that getStoredUser, and
     * therefore removeConnection and a later save, see the copy being shown.
     */
    private void refresh(PublicUser publicUser) {
        if (publicUser != null) {
            PublicProfileActivity.storeUser(publicUser);
            user = publicUser;
            setView(publicUser);
            sendMessageButton.refresh(publicUser);

            final Boolean isCurrentUser = AccountUtil.isCurrentUser(getContext(), publicUser);

            // Three cases are handled. The user's own profile hides both action views. A
            // ConnectionUser or Attendee refreshes them. Any other user hides the actions, the
            // not-connected text and the contact info, and shows the "unavailable" view instead.
            if (isCurrentUser || publicUser instanceof ConnectionUser || publicUser instanceof Attendee) {

                if (isCurrentUser) {
                    publicProfileOutboundActionView.setVisibility(GONE);
                    publicProfileInboundActionView.setVisibility(GONE);
                } else if (publicUser instanceof ConnectionUser || publicUser instanceof Attendee) {
                    publicProfileOutboundActionView.refresh(publicUser);
                    publicProfileInboundActionView.refresh(publicUser);
                }

                userInfoUnavailable.setVisibility(GONE);
                notConnectedView.setVisibility(!isCurrentUser ? VISIBLE : GONE);
                notConnectedView.setContent(publicUser);
                contactInfoView.setContent(publicUser, isCurrentUser);
            } else {
                publicProfileOutboundActionView.setVisibility(GONE);
                publicProfileInboundActionView.setVisibility(GONE);
                notConnectedView.setVisibility(GONE);
                userInfoUnavailable.setVisibility(VISIBLE);
                contactInfoView.setVisibility(GONE);
            }

            // The callout, messaging button and menu update run for every non-null user, whichever
            // branch was taken above.
            calloutView.setContent(publicUser, isCurrentUser);

            setMessagingAction(messagingAllowed);
            // Makes the activity rebuild its options menu, so the settings gear is checked again
            // against the stored user.
            activity.invalidateOptionsMenu();
        }
    }

    private void setView(final PublicUser publicUser) {

        name.setText(
                LocaleUtil.getName(
                        getContext(),
                        publicUser.getFirstName(),
                        publicUser.getLastName()
                )
        );

        AccountUtil.setTitleView(publicUser, title);
        setAvatar(publicUser);
        setCoverImage(publicUser);
    }

    private void setAvatar(final PublicUser publicUser) {
        AccountUtil.setAvatar(
                getContext(),
                avatar,
                publicUser.getAvatarUrl(),
                publicUser.getFirstName()
        );
    }

    private void setCoverImage(final PublicUser publicUser) {
        String avatarUrl = publicUser.getAvatarUrl();
        // The colour is derived from the first name and stays as the background. When the avatar
        // URL is empty it is all that shows; otherwise Picasso loads a blurred copy of the avatar
        // over it.
        int backgroundColor = AvatarPlaceholderDrawer.getBackgroundColor(publicUser.getFirstName());
        coverImage.setBackgroundColor(backgroundColor);

        if (!TextUtils.isEmpty(avatarUrl)) {
            Picasso.with(getContext())
                    .load(AccountUtil.addHttpToUrl(avatarUrl, getContext()))
                    .transform(new BlurTransformation(getContext()))
                    .into(coverImage);
        }
    }

    public void removeConnection() {

        // Reads the stored user rather than the field; refresh stores the user each time it sets
        // the field, so the two match.
        final PublicUser publicUser = PublicProfileActivity.getStoredUser();
        final String status = publicUser.getStatus();
        String gbst = SessionState.getInstance(activity).getData();

        // Only an active ConnectionUser, with non-empty session data, gets the confirmation
        // dialog. In every other case the method does nothing.
        if (!TextUtils.isEmpty(gbst) && "active".equals(status) && publicUser instanceof ConnectionUser) {

            final ConnectionUser connectionUser = (ConnectionUser)publicUser;
            // The header value is "GBST " followed by the session data, and it is sent with the
            // remove request.
            final String gbstHeader = "GBST " + gbst;

            new AlertDialog.Builder(activity)
                    .setMessage(getContext().getResources().getString(R.string.REMOVE_CONNECTION_QUESTION))
                    .setPositiveButton(getContext().getResources().getString(R.string.REMOVE), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            setLoading(true);
                            UserConnectionApi userConnectionApi = ApiUtil.newRetrofit2Api(activity, UserConnectionApi.class);
                            userConnectionApi.removeConnection(gbstHeader, connectionUser.getConnectionId()).enqueue(new Callback<Response>() {
                                @Override
                                public void onResponse(retrofit.Response<Response> response) {
                                    // An error answer (such as 404) is a failure too.
                                    if (!response.isSuccess()) {
                                        onFailure(null);
                                        return;
                                    }
                                    // Posted as sticky so that subscribers registering later still
                                    // receive the change. The overlay is then hidden and the
                                    // screen closed.
                                    EventBus.getDefault().postSticky(new ConnectionChangedEvent());
                                    setLoading(false);
                                    activity.finish();
                                }

                                @Override
                                public void onFailure(Throwable t) {
                                    setLoading(false);
                                    ToastUtil.showToastBottom(
                                            loadingOverlay.getContext(),
                                            loadingOverlay.getResources().getString(R.string.ERROR_CHECK_CONNECTION));
                                }
                            });
                        }
                    })
                    .setNegativeButton(getContext().getResources().getString(R.string.CANCEL), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            // Keeps the overlay hidden and dismisses the dialog without calling
                            // the API.
                            setLoading(false);
                            dialog.cancel();
                        }
                    })
                    .show();
        }
    }

    private void setLoading(boolean loading) {
        this.loadingOverlay.setVisibility(loading ? VISIBLE : GONE);
    }

    private void checkForUpdate() {

        new GetConnectionUsers(getContext(), true, null) {
            @Override
            protected void onPostExecute(List<ConnectionUser> connectionUsers) {

                if (connectionUsers != null) {
                    for (ConnectionUser connectionUser : connectionUsers) {
                        // A user matches on the same id, or on an equal legacy id when the fetched
                        // one is non-null. The first match replaces the shown user and hides the
                        // overlay.
                        if (connectionUser.getId().equals(user.getId()) || (connectionUser.getIdLegacy() != null
                                && connectionUser.getIdLegacy().equals(user.getIdLegacy()))) {
                            refresh(connectionUser);
                            setLoading(false);
                            return;
                        }
                    }
                }

                // Reached when there is no list or no match: the shown user stays as it was and
                // only the overlay is hidden.
                setLoading(false);
            }
        }.execute();
    }
}
