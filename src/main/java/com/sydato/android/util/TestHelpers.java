/*
 * Builds fake feed objects for tests: authors, comments, posts with zero to four random comments,
 * and likes. Post ids, like ids and scores come from static counters shared by all callers, so
 * their values depend on how many objects were built before. Comment ids, comment counts and like
 * fields are random and differ between runs.
 */
package com.sydato.android.util;

import com.sydato.android.feed.model.AppProfile;
import com.sydato.android.feed.model.Author;
import com.sydato.android.feed.model.card.Comment;
import com.sydato.android.feed.model.card.Post;
import com.sydato.android.rest.model.Like;

import java.util.ArrayList;
import java.util.List;

public class TestHelpers {

    public static String sDateStringTest = "2016-02-05T01:45:19.577912Z";
    public static int sNextPostId = 1;
    public static int sNextLikeId = 1;
    public static float sNextScore = 1f;

    public static Author createAuthor() {
        AppProfile appProfile =
                new AppProfile("company", "position", "contactEmail", "website");
        Author author = new Author("1", "idLegacy", "first", "last", "avatar", appProfile);
        return author;
    }

    public static Comment createComment() {
        // Random id in 0..99; the same number is reused as like count, uuid and object id, and two
        // comments can get the same id.
        int id = (int) (Math.random() * 100);
        Comment comment = new Comment();
        comment.setId(id);
        comment.setAuthor(createAuthor());
        comment.setText("comment" + id);
        comment.setCreatedAt(sDateStringTest);
        comment.setLikeCount(id);
        comment.setContentType("comment.comment");
        comment.setLastUpdated(sDateStringTest);
        comment.setUuid(String.valueOf(id));
        comment.setObjectId(id);
        return comment;
    }

    public static Post createPost() {
        Post post = new Post();
        // Post-increment: the first post gets id 1 and score 1.0, the next 2 and 2.0.
        post.setId(sNextPostId++);
        post.setAuthor(createAuthor());
        post.setText("text");
        post.setCreatedAt(sDateStringTest);
        post.setLikeCount(1);
        post.setCardType("comment");
        post.setScore(sNextScore++);

        // Truncation turns a random value below 5 into a count from 0 to 4.
        int numComments = (int)(Math.random() * 5);
        List<Comment> comments = new ArrayList<>();

        for (int i = 0; i < numComments; i++) {
            comments.add(createComment());
        }
        post.setComments(comments);
        return post;
    }

    public static Like createLike() {
        Like like = new Like();
        like.setId(sNextLikeId++);
        // Each like consumes two counter values: the first gets id 1 and object id 2, the next 3
        // and 4.
        like.setObjectId(sNextLikeId++);
        // Truncation gives 0..99 and % 4 turns it into an index 0..3 into the key set's array
        // order.
        like.setContentType((Like.ContentType)Like.sLikeContentTypeMap.keySet().toArray()[((int)(Math.random() * 100)) % 4]);
        like.setEdited((long)(Math.random() * 100));
        // An even number in 0..99 means liked, so about half the likes are liked.
        like.setLiked((int)(Math.random() * 100) % 2 == 0);
        return like;
    }
}
