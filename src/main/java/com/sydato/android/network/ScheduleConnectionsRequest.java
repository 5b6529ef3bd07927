/*
 * Replaces a guide's stored connection rows with the server's current list. It checks login, calls
 * the API through RestClient with the session token, deletes every EventConnection row of the
 * guide, then inserts one row per returned pair. Throwing Cancelled, for a null guide, a
 * logged-out user or a null answer, leaves the stored rows as they were and skips the refresh
 * event.
 */
package com.sydato.android.network;

import android.content.Context;

import com.google.gson.annotations.SerializedName;
import com.sydato.android.EventConnection;
import com.sydato.android.EventConnectionDao;
import com.sydato.android.feed.ui.UpcomingSessionsAdapterView;
import com.sydato.android.persistence.GuidebookDatabase;
import com.sydato.android.persistence.SessionState;
import com.sydato.android.rest.RestClient;
import com.sydato.android.util.Guide;

import java.util.List;

import de.greenrobot.event.EventBus;
import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Query;

/**
 * Fetches which of the user's connections added which sessions of a guide
 * (GET api/schedule-connections/?guide=id) and stores them as the guide's EventConnection rows;
 * when they were fetched, the session cards reload. Does nothing when logged out.
 */
public class ScheduleConnectionsRequest extends Task<List<ScheduleConnectionsRequest.ScheduleConnection>> {

    /**
     * One pair from the server, a session id and the id of the connection who added that session;
     * Gson fills the fields by their serialized names.
     */
    public static class ScheduleConnection {
        @SerializedName("event_id")
        long eventId;
        @SerializedName("user_id")
        String userId;
    }

    /**
     * requestSync names the method by the string "getScheduleConnections", so the method name here
     * must match that string.
     */
    public interface ScheduleConnectionsApi {
        @GET("api/schedule-connections/")
        Call<List<ScheduleConnection>> getScheduleConnections(@Header("Authorization") String authorization,
                                                              @Query("guide") Integer guideId);
    }

    private final Context mContext;
    private final Guide mGuide;

    public ScheduleConnectionsRequest(Context context, Guide guide) {
        mContext = context.getApplicationContext();
        mGuide = guide;
    }

    @Override
    protected List<ScheduleConnection> execute() throws Cancelled {
        SessionState session = SessionState.getInstance(mContext);
        if (mGuide == null || !session.isUserLoggedIn()) {
            throw new Cancelled();
        }
        // The Authorization header is "GBST " followed by the session data, and the cast assumes
        // requestSync returns the Call's list type.
        List<ScheduleConnection> connections = (List<ScheduleConnection>) new RestClient().requestSync(
                ScheduleConnectionsApi.class, "getScheduleConnections", "GBST " + session.getData(), mGuide.getGuideId());
        // A null answer stops the task before the delete, so existing rows survive a failed fetch.
        if (connections == null) {
            throw new Cancelled();
        }
        EventConnectionDao dao = new GuidebookDatabase(mContext).newAppSession().getEventConnectionDao();
        // Deleting all of the guide's rows before inserting keeps the table equal to the latest
        // answer, so an empty list clears the guide.
        dao.queryBuilder().where(EventConnectionDao.Properties.GuideId.eq(mGuide.getGuideId())).buildDelete()
                .executeDeleteWithoutDetachingEntities();
        for (ScheduleConnection connection : connections) {
            EventConnection row = new EventConnection();
            row.setGuideId(mGuide.getGuideId());
            row.setEventId(connection.eventId);
            row.setUserId(connection.userId);
            dao.insert(row);
        }
        return connections;
    }

    @Override
    protected void onPostExecute() {
        // Runs on the main thread, and only when execute returned without throwing Cancelled.
        EventBus.getDefault().post(new UpcomingSessionsAdapterView.Refresh());
    }
}
