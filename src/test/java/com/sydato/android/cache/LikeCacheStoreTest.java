package com.sydato.android.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.sydato.android.rest.model.Like;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

/** The caches on the SnappyDB store: likes and metadata written, then read back by a reopened cache. */
@RunWith(RobolectricTestRunner.class)
public class LikeCacheStoreTest {

    @Test
    public void likesAndMetadataSurviveReopening() {
        Context context = RuntimeEnvironment.getApplication();
        LikeCache cache = new LikeCache(context, "7");
        cache.write(Arrays.asList(
                new Like(4, Like.ContentType.COMMENT, true),
                new Like(42, Like.ContentType.COMMENT, true),
                new Like(9, Like.ContentType.PHOTO, false)));
        cache.writeMetadata("changes", 3);
        cache.writeMetadata("checked", 1700000000000L);
        cache.close();

        // Another user's cache takes the shared handle in between.
        new LikeCache(context, "8").write(new Like(4, Like.ContentType.PHOTO, true));

        LikeCache reopened = new LikeCache(context, "7");
        assertTrue(reopened.isPostLiked(4));
        assertTrue(reopened.isPostLiked(42));
        assertFalse(reopened.isPostLiked(5));
        assertFalse(reopened.isPhotoLiked(9));
        reopened.open();
        assertEquals(2, reopened.getPostLikes().size());
        assertEquals(1, reopened.getPhotoLikes().size());
        assertEquals(3, reopened.readMetadata("changes"));
        assertEquals(1700000000000L, reopened.readMetadata("checked"));

        reopened.deleteAll();
        assertEquals(0, reopened.getPostLikes().size());
    }
}
