/*
 * An AsyncTask that fetches connections off the main thread. doInBackground checks the session and
 * builds the "GBST" authorization header. It then calls RestClient.requestSync by method name on
 * ConnectionApi, with or without the guide argument, and keeps only active connections unless
 * pending ones were asked for. Callers subclass it and handle the list in onPostExecute, as
 * AttendeesAdapter does.
 */
package com.sydato.android.app.activity.attendees.connectionuser;

import android.content.Context;
import android.os.AsyncTask;

import com.sydato.android.persistence.SessionState;
import com.sydato.android.rest.RestClient;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Query;

/**
 * Fetches the current user's connections from the server (GET api/connections/), of one guide or,
 * with a null guide id, of all. Without includePending only active connections are kept. The
 * result is null when logged out or when the request fails.
 */
public class GetConnectionUsers extends AsyncTask<Void, Void, List<ConnectionUser>> {

    /**
     * Two overloads of the same endpoint; the second adds the guide query parameter, and
     * doInBackground chooses by the arguments it passes.
     */
    public interface ConnectionApi {
        @GET("api/connections/")
        Call<List<ConnectionUser>> getConnections(@Header("Authorization") String authorization);

        @GET("api/connections/")
        Call<List<ConnectionUser>> getConnections(@Header("Authorization") String authorization,
                                                  @Query("guide") Long guideId);
    }

    private final Context mContext;
    private final boolean mIncludePending;
    private final Long mGuideId;

    public GetConnectionUsers(Context context, boolean includePending, Long guideId) {
        // Keeps the application context, so the task holds no Activity reference while it runs.
        mContext = context.getApplicationContext();
        mIncludePending = includePending;
        mGuideId = guideId;
    }

    @Override
    protected List<ConnectionUser> doInBackground(Void... params) {
        SessionState session = SessionState.getInstance(mContext);
        if (!session.isUserLoggedIn()) {
            return null;
        }
        String authorization = "GBST " + session.getData();
        RestClient client = new RestClient();
        // The cast is unchecked; a null guide id uses the request without the guide query.
        List<ConnectionUser> users = (List<ConnectionUser>) (mGuideId == null ?
                client.requestSync(ConnectionApi.class, "getConnections", authorization) :
                client.requestSync(ConnectionApi.class, "getConnections", authorization, mGuideId));
        // A null result is returned as it is; with includePending the whole list is returned,
        // including inbound and outbound requests.
        if (users == null || mIncludePending) {
            return users;
        }
        List<ConnectionUser> active = new ArrayList<>();
        for (ConnectionUser user : users) {
            // Keeps only the status exactly "active"; for example, connections that are active,
            // inbound and outbound leave one.
            if ("active".equals(user.getStatus())) {
                active.add(user);
            }
        }
        return active;
    }
}
