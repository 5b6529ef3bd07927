/*
 * A TextView that accepts the shown user's connection request when tapped. refresh keeps the user
 * and shows the view only for a ConnectionUser whose status is "inbound". A tap sends
 * acceptConnection with the "GBST" session header. ConnectionActionCallback makes the loading view
 * visible, hides it when the answer arrives and gives the updated connection to the listener.
 */
package com.sydato.android.app.activity.attendees;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.sydato.android.app.activity.attendees.connection.userconnection.UserConnectionApi;
import com.sydato.android.app.activity.attendees.connectionuser.ConnectionUser;
import com.sydato.android.model.PublicUser;
import com.sydato.android.network.ApiUtil;
import com.sydato.android.persistence.SessionState;

/**
 * Accept action for a connection request the shown user sent you; shown only for an inbound
 * ConnectionUser.
 */
public class InboundActionView extends TextView {

    private PublicUserListener mListener;
    private View mLoadingView;
    private ConnectionUser mUser;

    public InboundActionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                acceptConnection();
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
     * Any other PublicUser or status hides the view and clears mUser, so a reused view keeps no
     * earlier user.
     */
    public void refresh(PublicUser user) {
        boolean inbound = user instanceof ConnectionUser && "inbound".equals(user.getStatus());
        mUser = inbound ? (ConnectionUser) user : null;
        setVisibility(inbound ? VISIBLE : GONE);
    }

    /**
     * Requires an earlier refresh with an inbound user, plus a listener and a loading view. The
     * connection id is read from mUser here, and the callback's constructor uses the loading view
     * right away.
     */
    private void acceptConnection() {
        ApiUtil.newRetrofit2Api(getContext(), UserConnectionApi.class)
                .acceptConnection("GBST " + SessionState.getInstance(getContext()).getData(), mUser.getConnectionId())
                .enqueue(new ConnectionActionCallback(mListener, mLoadingView));
    }
}
