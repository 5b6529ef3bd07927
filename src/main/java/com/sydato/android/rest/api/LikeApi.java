package com.sydato.android.rest.api;

import com.sydato.android.rest.model.Like;
import com.sydato.android.rest.payload.LikePayload;
import com.sydato.android.rest.response.GetLikesResponse;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.PATCH;
import retrofit2.http.Path;

/**
 * like() uses PATCH with a LikePayload body, which serializes to an "objects" array. Every call
 * here sends both the Authorization and X-GB-UID headers.
 */
public interface LikeApi {

    /**
     * Shared base path. The trailing slash is what lets getLike append the id and getLikes append
     * a query string, e.g. "ua/v2/user-likes/42".
     */
    public static final String PATH = "ua/v2/user-likes/";

    /**
     * Sets a like on a particular object
     *
     * @param bearerToken - an auth token
     * @param userId      - the user who is setting the like
     * @param likePayload - includes the object to like, as well as the like type and liked state
     */
    @PATCH(PATH)
    Call<ResponseBody> like(
            @Header("Authorization") String bearerToken,
            @Header("X-GB-UID") String userId,
            @Body LikePayload likePayload);

    /**
     * Gets a single like.
     *
     * @param bearerToken - an auth token
     * @param userId      - the user with associated likes
     * @param objectId    - the id of the object
     */
    @GET(PATH + "{id}")
    Call<Like> getLike(
            @Header("Authorization") String bearerToken,
            @Header("X-GB-UID") String userId,
            @Path("id") Long objectId);

    /**
     * Gets all likes for a particular user
     *
     * @param bearerToken - an auth token, which is preceded by 'Bearer '
     * @param userId      - the id of the user in relation to the likes being fetched
     */
    @GET(PATH + "?limit=0")
    Call<GetLikesResponse> getLikes(
            @Header("Authorization") String bearerToken,
            @Header("X-GB-UID") String userId);
}
