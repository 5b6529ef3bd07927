/*
 * Runs the check-in card. configure stores the card's application context, a main-thread handler
 * and the check-in in static fields, and wires the button to performCheckInAction. A logged-out
 * user gets a login dialog; accepting it registers a one-shot observer on the host
 * ObservableActivity and starts LoginActivity, and a RESULT_OK for LOGIN_REQUEST_CODE reruns the
 * check-in. A logged-in user sees a pulsing icon while CheckInAction runs. On success the card is
 * recolored after 600 ms and the pulse ends, and its end listener posts a sticky CHECKED_IN
 * FeedEvent 500 ms later. On failure the pulse is cancelled and the card is restored.
 */
package com.sydato.android.feed.ui;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.sydato.android.R;
import com.sydato.android.activity.ActivityDelegate;
import com.sydato.android.activity.ObservableActivity;
import com.sydato.android.app.activity.attendees.popup.ActionResponseCallback;
import com.sydato.android.app.activity.attendees.popup.action.CheckInAction;
import com.sydato.android.app.activity.registration.LoginActivity;
import com.sydato.android.component.ComponentButton;
import com.sydato.android.feed.model.card.CheckIn;
import com.sydato.android.messaging.event.FeedEvent;
import com.sydato.android.persistence.SessionState;
import com.sydato.android.util.AnalyticsTrackerUtil;
import com.sydato.android.util.FeedUtil;
import com.sydato.android.util.GlobalsUtil;
import com.sydato.android.util.ToastUtil;

import de.greenrobot.event.EventBus;

/**
 * Check-in card. The static fields are shared by all instances, so they always hold the
 * application context, handler and check-in of the most recently configured card.
 */
public class ViewHolderCheckIn extends RecyclerView.ViewHolder {
    /**
     * Passed to LoginActivity.startForResult and compared in the observer, so that this login
     * result can be told apart from other results the activity receives.
     */
    protected static final int LOGIN_REQUEST_CODE = 10;

    private static Context mContext;
    private static Handler mHandler;
    private static CheckIn mCheckIn;

    public ViewHolderCheckIn(View itemView) {
        super(itemView);
    }

    public static ViewHolderCheckIn create(ViewGroup parent) {
        return new ViewHolderCheckIn(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.check_in_card, parent, false));
    }

    public static void configure(RecyclerView.ViewHolder viewHolder,final  CheckIn checkIn) {
        final ImageView checkInIcon = (ImageView)viewHolder.itemView.findViewById(R.id.checkInIcon);
        final TextView checkInConnectText = (TextView)viewHolder.itemView.findViewById(R.id.checkInConnectText);
        // Holds the application context rather than the view's context; performCheckInAction is
        // still handed the view's own context.
        mContext = viewHolder.itemView.getContext().getApplicationContext();
        mCheckIn = checkIn;
        // Recreated on every bind. onSuccess posts its UI update through this handler, so the
        // update runs on the main thread.
        mHandler = new Handler(Looper.getMainLooper());

        ComponentButton checkInCardButton = (ComponentButton) viewHolder.itemView.findViewById(R.id.checkInCardButton);
        checkInCardButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // v.getContext() is the host context; the login branch casts it, so it must be an
                // Activity that is also an ObservableActivity.
                performCheckInAction(v.getContext(), checkIn, checkInConnectText, checkInIcon, v);
            }
        });
    }

    private static void performCheckInAction(final Context context, final CheckIn checkIn, final TextView textView, final ImageView imageView, final View view) {
        if (!SessionState.getInstance(context).isUserLoggedIn()) {
            new AlertDialog.Builder(context)
                    .setMessage(context.getResources().getString(R.string.LOGIN_TO_CHECK_IN))
                    .setPositiveButton(R.string.LOG_IN, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // The observer is registered before the login screen starts, so it is
                            // already listening when the result comes back.
                            attachObserver(context, checkIn, textView, imageView, view);
                            LoginActivity.startForResult((Activity) context, LOGIN_REQUEST_CODE);
                        }
                    })
                    .setNegativeButton(R.string.CANCEL, null)
                    .show();
        }else{
            // Hides the secondary text and shows the in-progress message while the check-in runs.
            final View checkInText = ((View) textView.getParent()).findViewById(R.id.checkInText);
            // Saved before the text is replaced, so that onError can put the original connect text
            // back.
            final CharSequence connectText = textView.getText();
            checkInText.setVisibility(View.GONE);
            textView.setText(context.getString(R.string.CHECK_IN_IN_PROCESS));
            // Each pass scales the icon from its current size up to 1.6 times. REVERSE mode with
            // an INFINITE count keeps it pulsing until end() or cancel() is called.
            PropertyValuesHolder pvhX = PropertyValuesHolder.ofFloat(View.SCALE_X, 1.6f);
            PropertyValuesHolder pvhY = PropertyValuesHolder.ofFloat(View.SCALE_Y, 1.6f);
            final ObjectAnimator scaleAnimation = ObjectAnimator.ofPropertyValuesHolder(imageView, pvhX, pvhY);
            scaleAnimation.setRepeatCount(ValueAnimator.INFINITE);
            scaleAnimation.setRepeatMode(ValueAnimator.REVERSE);
            scaleAnimation.start();
            // The listener is added after start(), so onAnimationStart is not seen. This is
            // harmless here: only onAnimationEnd does work, and it fires when onSuccess calls
            // end().
            scaleAnimation.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animator) {

                }

                @Override
                public void onAnimationEnd(Animator animator) {
                    Handler handler = new Handler();
                    // Posts CHECKED_IN 500 ms after the pulse stops. Together with the 600 ms
                    // delay in onSuccess, the event goes out about 1.1 s after the action reports
                    // success.
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            EventBus.getDefault().postSticky(new FeedEvent(checkIn, FeedEvent.EventType.CHECKED_IN));
                        }
                    }, 500);
                }

                @Override
                public void onAnimationCancel(Animator animator) {

                }

                @Override
                public void onAnimationRepeat(Animator animator) {

                }
            });

            // Checks the user in to the guide identified by GlobalsUtil.GUIDE_ID.
            CheckInAction checkInAction = new CheckInAction(context, GlobalsUtil.GUIDE_ID);
            checkInAction.run(new ActionResponseCallback() {
                @Override
                public void onSuccess() {
                    // This is the static handler created by the most recent configure call, not
                    // necessarily the one from this card's bind.
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            imageView.setColorFilter(view.getResources().getColor(R.color.card_icon_primary));
                            textView.setText(view.getContext().getString(R.string.CHECK_IN_SUCCESS_MESSAGE));
                            textView.setTextColor(context.getResources().getColor(R.color.card_icon_primary));
                            // end() stops the endless pulse and fires onAnimationEnd, which queues
                            // the delayed CHECKED_IN event.
                            scaleAnimation.end();
                        }
                    }, 600);

                    // Tracked immediately on success, before the delayed UI update runs.
                    FeedUtil.trackCardInteraction(checkIn.getCardType(), AnalyticsTrackerUtil.FEED_INTERACTION_TYPE.CHECK_IN);
                }

                @Override
                public void onError() {
                    // Ends the pulse without its end listener, which would post CHECKED_IN, and
                    // restores the card.
                    scaleAnimation.removeAllListeners();
                    scaleAnimation.cancel();
                    imageView.setScaleX(1f);
                    imageView.setScaleY(1f);
                    textView.setText(connectText);
                    checkInText.setVisibility(View.VISIBLE);
                    ToastUtil.showToastBottom(context, "Error");
                }
            });
        }
    }

    /**
     * Wraps the login result in an observer that handles only the first result it receives.
     * Whatever the code, it unregisters itself afterwards, so later activity results never rerun
     * the check-in.
     */
    private static void attachObserver(final Context context, final CheckIn checkin, final TextView textView, final ImageView imageView, final View view) {
        ActivityDelegate activityObserver = new ActivityDelegate.Observer() {
            @Override
            public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
                // Both checks must hold: a cancelled login, or a result for another request, only
                // leads to unregistering.
                if (resultCode == Activity.RESULT_OK && requestCode == LOGIN_REQUEST_CODE) {
                    performCheckInAction(context, checkin, textView, imageView, view);
                }
                ((ObservableActivity) context).activityObservable.unregister(this);
                return super.onActivityResult(requestCode, resultCode, data);
            }
        };
        ((ObservableActivity) context).activityObservable.register(activityObserver);
    }
}
