package com.sydato.android.cache;

import android.content.Context;

import com.sydato.android.CurrentUser;
import com.sydato.android.persistence.CurrentUserState;
import com.sydato.android.persistence.SessionState;
import com.sydato.android.rest.model.Like;

import java.util.List;

/**
 * Class to cache likes.
 *
 */
public class LikeCache extends Cache {

    private static final String DB_NAME = "likes";

    /**
     * Each user gets a separate database, "likes:<userId>".
     */
    public LikeCache(Context context, String userId) {
        super(context, String.format("%s:%s", DB_NAME, userId));
    }

    /**
     * Static method to get a like cache for the current user.
     *
     * @return A LikeCache object for this user or null if one could not be found.
     */
    public static LikeCache getLikeCacheForCurrentUser(Context context) {
        LikeCache result = null;

        // Returns null when nobody is logged in or no current user is stored, so callers must
        // check.
        if (SessionState.getInstance(context).isUserLoggedIn()) {
            CurrentUser currentUser = CurrentUserState.getInstance(context).getData();
            if (currentUser != null) {
                result = new LikeCache(context, currentUser.getId());
            }
        }

        return result;
    }

    public Like getLike(Like.ContentType contentType, int objectId) {
        // Builds "likes:<userId>:<type>:<objectId>". This must match the key written through
        // generateKey or the like is not found.
        Object result = read(constructKey(contentType, objectId), Like.class);
        return result != null && result instanceof Like ? (Like)result : null;
    }

    public Like getPhotoLike(int photoId) {
        return getLike(Like.ContentType.PHOTO, photoId);
    }

    public List<Like> getPhotoLikes() {
        return readAll(Like.class, constructKey(Like.ContentType.PHOTO));
    }

    public Like getPostLike(int postId) {
        // Post likes are stored under the COMMENT content type.
        return getLike(Like.ContentType.COMMENT, postId);
    }

    public List<Like> getPostLikes() {
        return readAll(Like.class, constructKey(Like.ContentType.COMMENT));
    }

    public List<Like> getAdminPostLikes() {
        return readAll(Like.class, constructKey(Like.ContentType.ADMIN));
    }

    /**
     * Method to check if a post is liked in the cache.  This should be called from a background
     * thread.
     *
     * @param postId Id of the post.
     * @return True if this post is liked.
     */
    public boolean isPostLiked(int postId) {
        return isLiked(Like.ContentType.COMMENT, postId);
    }

    /**
     * Like isPostLiked, for an object of the given content type (ADMIN for admin posts).
     */
    public boolean isLiked(Like.ContentType contentType, int objectId) {
        // Works only once a shared handle exists. The close() afterwards closes the handle for
        // every cache; each read path reopens it.
        if (mDb != null) {
            open();
            Like like = getLike(contentType, objectId);
            close();

            if (like != null && like.getLiked()) {
                return true;
            }
        }

        return false;
    }

    /**
     * Method to test whether a photo is liked.  This should be called from a background thread.
     *
     * @param photoId Id of the photo.
     * @return True if the photo is liked by this user.
     */
    public boolean isPhotoLiked(int photoId) {
        return isLiked(Like.ContentType.PHOTO, photoId);
    }

    @Override
    protected String generateKey(Object object) {
        Like like = (Like)object;
        // getContentTypeString() must give the same text that sLikeContentTypeMap gives in
        // constructKey. Otherwise likes that were written cannot be read back by type.
        return String.format("%s:%s", like.getContentTypeString(), like.getObjectId());
    }

    /**
     * Method to construct a key for the database.
     * @param contentType Type of content.
     * @return a key prefix for the database.
     */
    private String constructKey(Like.ContentType contentType) {
        return String.format("%s:%s", mDbName, Like.sLikeContentTypeMap.get(contentType));
    }

    /**
     * Method to construct a key for the database.
     * @param contentType Type of content.
     * @param objectId Id of the object.
     * @return A generated database key.
     */
    private String constructKey(Like.ContentType contentType, int objectId) {
        return String.format("%s:%s", constructKey(contentType), objectId);
    }
}
