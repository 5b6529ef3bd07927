package com.sydato.android.rest.api;

import com.sydato.android.feed.model.card.Comment;
import com.sydato.android.feed.model.card.Post;
import com.sydato.android.rest.payload.AdminCommentPayload;
import com.sydato.android.rest.payload.CommentPayload;
import com.sydato.android.rest.payload.PostPayload;
import com.sydato.android.rest.payload.ReportPayload;
import com.sydato.android.rest.response.GetFeedResponse;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Path;

/**
 * Posts, comments and admin comments all POST to the same comments endpoint and differ only in the
 * payload's content_type. The two createComment overloads are picked at compile time by payload
 * type. Deleting a post uses the comment id path. getFeed sends no headers, and reportComment
 * sends only the X-GB-UID header, with the product identifier in the body.
 */
public interface FeedApi {

    /**
     * Get a feed.
     *
     * @param productId - the product identifier on which this feed occurs
     */
    @GET("api/feed/{product_identifier}/")
    Call<GetFeedResponse> getFeed(@Path("product_identifier") String productId);

    /**
     * Creates a new post
     *
     * @param bearerToken - an auth token, preceded by 'Bearer'
     * @param postPayload - the new post, in the form of a payload
     */
    @POST("api/comments/")
    Call<Post> createPost(
            @Header("Authorization") String bearerToken,
            @Body PostPayload postPayload);

    /**
     * Creates a new comment
     *
     * @param bearerToken    - an auth token, preceded by 'Bearer'
     * @param commentPayload - the new comment, in the form of a payload
     */
    @POST("api/comments/")
    Call<Comment> createComment(
            @Header("Authorization") String bearerToken,
            @Body CommentPayload commentPayload);

    /**
     * Creates a new comment associated with an admin message.
     *
     * @param bearerToken    - an auth token, preceded by 'Bearer'
     * @param commentPayload - the new comment, in the form of a payload
     */
    @POST("api/comments/")
    Call<Comment> createComment(
            @Header("Authorization") String bearerToken,
            @Body AdminCommentPayload commentPayload);

    /**
     * Deletes a post
     *
     * @param bearerToken - an auth token, preceded by 'Bearer'
     * @param postId - the id of the post to delete
     */
    @DELETE("api/comments/{comment_id}/")
    Call<ResponseBody> deletePost(
            @Header("Authorization") String bearerToken,
            @Path("comment_id") Integer postId);

    /**
     * Reports a post
     *
     * @param userId - the id of the user who is reporting the post
     * @param postId - the id of the post to report
     * @param reportPayload - payload carrying the product identifier
     **/
    @POST("api/comments/{comment_id}/report/")
    Call<ResponseBody> reportComment(
            @Header("X-GB-UID") String userId,
            @Path("comment_id") Integer postId,
            @Body ReportPayload reportPayload);

}
