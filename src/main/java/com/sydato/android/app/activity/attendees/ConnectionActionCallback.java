package com.sydato.android.app.activity.attendees;

import android.view.View;

import com.sydato.android.R;
import com.sydato.android.app.activity.attendees.connectionuser.ConnectionUser;
import com.sydato.android.util.ToastUtil;

import retrofit.Callback;
import retrofit.Response;

/**
 * Answer of a connection action: the changed connection goes to the listener; an error answer or
 * a failed request shows ERROR_CHECK_CONNECTION. The loading view is hidden either way.
 */
public class ConnectionActionCallback implements Callback<ConnectionUser> {

    private final PublicUserListener mListener;
    private final View mLoadingView;

    public ConnectionActionCallback(PublicUserListener listener, View loadingView) {
        mListener = listener;
        mLoadingView = loadingView;
        mLoadingView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onResponse(Response<ConnectionUser> response) {
        if (response.isSuccess() && response.body() != null) {
            mLoadingView.setVisibility(View.GONE);
            mListener.onPublicUserUpdated(response.body());
        } else {
            onFailure(null);
        }
    }

    @Override
    public void onFailure(Throwable t) {
        mLoadingView.setVisibility(View.GONE);
        ToastUtil.showToastBottom(mLoadingView.getContext(), R.string.ERROR_CHECK_CONNECTION);
    }
}
