package com.sydato.android.rest.api;

import com.sydato.android.rest.response.GetAlbumResponse;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * Album photos are fetched without auth headers. The album id goes in the "album" query parameter,
 * and Retrofit omits it when albumId is null.
 */
public interface PhotoApi {

    /**
     * Get a list of the guide photos belonging to specific album.
     *
     * @param guideIdentifier the product identifier of the guide
     * @param albumId the id of the album
     */
    @GET("service/v2/guides/{productIdentifier}/photos/")
    Call<GetAlbumResponse> getAlbum(
            @Path("productIdentifier") String guideIdentifier,
            @Query("album") Integer albumId);

}
