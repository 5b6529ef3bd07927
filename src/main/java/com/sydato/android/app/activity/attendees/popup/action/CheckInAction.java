/*
 * Sends a check-in for one guide on behalf of the signed-in user and reports how it went. run
 * builds the Authorization header from the stored session data and hands AttendanceApi.checkIn and
 * a CheckInPayload to RestClient. On success it marks the guide as attended in
 * CurrentUserAttendingEvents before calling back. A server error, a transport failure or a request
 * that RestClient does not start all end in onError.
 */
package com.sydato.android.app.activity.attendees.popup.action;

import android.content.Context;

import com.google.gson.annotations.SerializedName;
import com.sydato.android.app.activity.attendees.popup.ActionResponseCallback;
import com.sydato.android.model.CurrentUserAttendingEvents;
import com.sydato.android.persistence.SessionState;
import com.sydato.android.rest.RestClient;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.POST;

import okhttp3.ResponseBody;

/**
 * Checks the current user in to a guide: POST api/attendance/ with the session token. The
 * callback runs on the main thread.
 */
public class CheckInAction {

    public interface AttendanceApi {
        @POST("api/attendance/")
        Call<ResponseBody> checkIn(@Header("Authorization") String authorization, @Body CheckInPayload payload);
    }

    /**
     * Gson writes this as a JSON object with the guide id and attending, which is fixed at true,
     * so this payload only ever checks in.
     */
    public static class CheckInPayload {
        @SerializedName("guide")
        final long guide;
        @SerializedName("attending")
        final boolean attending = true;

        CheckInPayload(long guide) {
            this.guide = guide;
        }
    }

    private final Context mContext;
    private final long mGuideId;

    public CheckInAction(Context context, long guideId) {
        mContext = context;
        mGuideId = guideId;
    }

    public void run(final ActionResponseCallback callback) {
        // The header is the session data after a fixed scheme word and a space; it is read on each
        // run, so it follows the current session.
        String authorization = "GBST " + SessionState.getInstance(mContext).getData();
        RestClient.RestCallback restCallback = new RestClient.RestCallback() {
            @Override
            public void onSuccess(Response<Object> response) {
                // The feed's filter (AsyncFeedFilterTask) drops the check-in card of an attended guide.
                CurrentUserAttendingEvents.getInstance().setAttendance(mGuideId, true);
                callback.onSuccess();
            }

            @Override
            public void onFailure(Response<Object> response) {
                callback.onError();
            }

            @Override
            public void onFailure(Throwable t) {
                callback.onError();
            }
        };
        // The API method is named by a string that must match AttendanceApi.checkIn; a false
        // return means no request went out, so the caller gets onError at once.
        if (!new RestClient().requestAsync(AttendanceApi.class, "checkIn", restCallback,
                authorization, new CheckInPayload(mGuideId))) {
            callback.onError();
        }
    }
}
