/*
 * Fetches the logged-in user's likes from the server and stores them in a local cache kept per
 * user. syncLikes returns early unless a session is logged in and a current user is stored. It
 * then sends an asynchronous getLikes request with the session data and device id. A correctly
 * typed response is written to a LikeCache for that user and announced with a sticky
 * LikeSyncCompleted event. Both failure paths pass their message to the client's failure handler.
 */
package com.sydato.android.sync;

import android.content.Context;

import com.sydato.android.CurrentUser;
import com.sydato.android.cache.LikeCache;
import com.sydato.android.messaging.event.LikeSyncCompleted;
import com.sydato.android.persistence.CurrentUserState;
import com.sydato.android.persistence.SessionState;
import com.sydato.android.rest.RestClient;
import com.sydato.android.rest.api.LikeApi;
import com.sydato.android.rest.payload.LikePayload;
import com.sydato.android.rest.response.GetLikesResponse;
import com.sydato.android.util.DeviceUtil;

import de.greenrobot.event.EventBus;

import retrofit2.Response;

public class LikeSync {

    public static void syncLikes(final Context context) {
        if(!SessionState.getInstance(context).isUserLoggedIn()) return;

        CurrentUser currentUser = CurrentUserState.getInstance(context).getData();
        if(currentUser == null) return;
        // The id is captured before the request, so the cache is written for the user who was
        // current when the sync started.
        final String userId = currentUser.getId();

        final RestClient client = new RestClient(LikePayload.class);
        RestClient.RestCallback getLikesCallback = new RestClient.RestCallback() {

            @Override
            public void onSuccess(Response<Object> response) {
                // A missing body or a body of another type is dropped silently: nothing is cached
                // and no completion event is posted.
                if(response.body() == null || !(response.body() instanceof GetLikesResponse)) return;
                GetLikesResponse getlikesResponse = (GetLikesResponse) response.body();

                LikeCache cache = new LikeCache(context, userId);
                cache.write(getlikesResponse.getLikes());
                cache.close();

                // A sticky post still reaches subscribers that register after the sync has
                // finished.
                EventBus.getDefault().postSticky(new LikeSyncCompleted());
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
        client.setCallback(getLikesCallback);
        client.requestAsync(LikeApi.class, "getLikes",
                SessionState.getInstance(context).getData(), DeviceUtil.getDeviceId(context));

    }

}
