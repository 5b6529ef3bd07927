package com.sydato.android.app.activity.attendees.connection.userconnection;

import com.sydato.android.app.activity.attendees.connection.Response;
import com.sydato.android.app.activity.attendees.connectionuser.ConnectionUser;

import java.util.Map;

import retrofit.Call;
import retrofit.http.Body;
import retrofit.http.DELETE;
import retrofit.http.Header;
import retrofit.http.POST;
import retrofit.http.Path;

/**
 * The current user's connection changes on the server (Retrofit 2.0.0-beta1, built by
 * ApiUtil.newRetrofit2Api). The authorization header is "GBST " + session token.
 */
public interface UserConnectionApi {

    @DELETE("api/connections/{connection_id}/")
    Call<Response> removeConnection(@Header("Authorization") String authorization,
                                   @Path("connection_id") long connectionId);

    /** Body {"user_id": id}; answers the new outbound connection. */
    @POST("api/connections/")
    Call<ConnectionUser> requestConnection(@Header("Authorization") String authorization,
                                           @Body Map<String, String> body);

    /** Accepts an inbound request; answers the now active connection. */
    @POST("api/connections/{connection_id}/accept/")
    Call<ConnectionUser> acceptConnection(@Header("Authorization") String authorization,
                                          @Path("connection_id") long connectionId);
}
