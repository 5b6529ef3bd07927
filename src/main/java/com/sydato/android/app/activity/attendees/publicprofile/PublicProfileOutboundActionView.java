/*
 * Shows and drives the viewer's outbound connection controls for one profile. refresh stores the
 * PublicUser and derives visibility, text and enabled state from its status string and the login
 * state. A tap on Connect posts a connection request for that stored user through
 * UserConnectionApi. It hands the response to ConnectionActionCallback, together with the listener
 * and loading view set beforehand.
 */
package com.sydato.android.app.activity.attendees.publicprofile;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sydato.android.R;
import com.sydato.android.app.activity.attendees.ConnectionActionCallback;
import com.sydato.android.app.activity.attendees.PublicUserListener;
import com.sydato.android.app.activity.attendees.connection.userconnection.UserConnectionApi;
import com.sydato.android.model.PublicUser;
import com.sydato.android.network.ApiUtil;
import com.sydato.android.persistence.SessionState;

import java.util.HashMap;
import java.util.Map;

/**
 * The viewer's own connection actions on a profile (logged in only): Connect for a user you are
 * not connected with, "request sent" while your request waits, Remove connection (handled by
 * PublicProfileView) for an active connection. An inbound request is left to InboundActionView.
 */
public class PublicProfileOutboundActionView extends LinearLayout {

    private PublicUserListener mListener;
    private View mLoadingView;
    private TextView mConnectAction;
    private View mRemoveConnectionAction;
    /**
     * Set by refresh and read by requestConnection, so refresh must run before Connect can be
     * tapped.
     */
    private PublicUser mUser;

    public PublicProfileOutboundActionView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mConnectAction = (TextView) findViewById(R.id.connectAction);
        mRemoveConnectionAction = findViewById(R.id.removeConnectionAction);
        mConnectAction.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                requestConnection();
            }
        });
    }

    public void setPublicUserListener(PublicUserListener listener) {
        mListener = listener;
    }

    public void setLoadingView(View loadingView) {
        mLoadingView = loadingView;
    }

    /**
     * Status "outbound" gives a disabled Connect that reads request sent, and "active" swaps
     * Connect for Remove connection. Any other non-inbound value, null included, gives an enabled
     * Connect.
     */
    public void refresh(PublicUser user) {
        mUser = user;
        String status = user.getStatus();
        boolean loggedIn = SessionState.getInstance(getContext()).isUserLoggedIn();
        setVisibility(loggedIn && !"inbound".equals(status) ? VISIBLE : GONE);

        boolean active = "active".equals(status);
        boolean requested = "outbound".equals(status);
        mRemoveConnectionAction.setVisibility(active ? VISIBLE : GONE);
        mConnectAction.setVisibility(active ? GONE : VISIBLE);
        // Disabling Connect while a request is pending keeps a second tap from sending a duplicate
        // request.
        mConnectAction.setEnabled(!requested);
        mConnectAction.setText(requested ? R.string.CONNECTION_REQUEST_SENT : R.string.CONNECT);
    }

    private void requestConnection() {
        Map<String, String> body = new HashMap<>();
        body.put("user_id", mUser.getId());
        // The request is asynchronous; the listener and loading view passed here are whatever the
        // setters held at the moment of the tap.
        ApiUtil.newRetrofit2Api(getContext(), UserConnectionApi.class)
                .requestConnection("GBST " + SessionState.getInstance(getContext()).getData(), body)
                .enqueue(new ConnectionActionCallback(mListener, mLoadingView));
    }
}
