/*
 * Shows a one-line caption under a public profile: the "you" string on the signed-in user's own
 * profile, otherwise a sentence built around a location text. setContent writes into the TextView
 * that onFinishInflate finds, so it can only run after inflation has finished. getLocationText
 * tries three sources in turn: the connection guide of an active ConnectionUser, then the name of
 * GlobalsUtil.GUIDE, then the UNKNOWN string.
 */
package com.sydato.android.app.activity.attendees.publicprofile;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sydato.android.R;
import com.sydato.android.app.activity.attendees.connection.ConnectionGuide;
import com.sydato.android.app.activity.attendees.connectionuser.ConnectionUser;
import com.sydato.android.model.PublicUser;
import com.sydato.android.persistence.SessionState;
import com.sydato.android.util.GlobalsUtil;

public class CalloutView extends LinearLayout {

    /**
     * Null until onFinishInflate assigns it, so calling setContent before inflation finishes would
     * fail.
     */
    private TextView calloutTextView;

    public CalloutView(Context context, AttributeSet attrs){
        super(context, attrs);
    }

    public void setContent(PublicUser user, boolean isCurrentUser) {
        String status = user.getStatus();
        String description;

        if (isCurrentUser) {
            description = getResources().getString(R.string.YOU);

        } else {
            String locationText = getLocationText(user);

            // A logged-in viewer gets the "both attending" wording, which is replaced by "first
            // met at" when the status is "active". A signed-out viewer gets the user's name
            // together with the location.
            if (SessionState.getInstance(getContext()).isUserLoggedIn()) {
                description = getResources().getString(R.string.YOURE_BOTH_ATTENDING, locationText);
                if ("active".equals(status)) {
                    description = getResources().getString(R.string.FIRST_MET_AT, locationText);
                }
            } else {
                description = getResources().getString(R.string.USER_IS_ATTENDING, user.getName(getContext()), locationText);
            }
        }

        calloutTextView.setText(description);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        calloutTextView = (TextView) findViewById(R.id.callout);
    }

    /**
     * The result is either a non-empty name or the UNKNOWN string. TextUtils.isEmpty treats null
     * and "" alike, so a guide whose name is null also falls through. For example, an active
     * ConnectionUser whose guide name is empty moves on to GlobalsUtil.GUIDE, and if that is null
     * as well, the UNKNOWN string is returned.
     */
    private String getLocationText(PublicUser user) {
        String locationText = "";
        String status = user.getStatus();
        // Only an active ConnectionUser is asked for a connection guide. Any other user, or any
        // other status, goes straight to the global guide.
        if ("active".equals(status) && user instanceof ConnectionUser) {
            ConnectionUser connectionUser = (ConnectionUser) user;
            ConnectionGuide connectionGuide = connectionUser.getConnectionGuide();
            if (connectionGuide != null) {
                locationText = connectionGuide.name;
            }
        }

        if (TextUtils.isEmpty(locationText)) {
            if (GlobalsUtil.GUIDE != null) {
                locationText = GlobalsUtil.GUIDE.getName();
            }
        }

        if (TextUtils.isEmpty(locationText)) {
            locationText = getResources().getString(R.string.UNKNOWN);
        }

        return locationText;
    }
}
