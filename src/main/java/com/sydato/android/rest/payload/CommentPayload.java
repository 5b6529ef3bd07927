package com.sydato.android.rest.payload;

/**
 * A PostingPayload which sets the ContentType to COMMENT
 */
public class CommentPayload extends PostingPayload {

    /**
     * Serializes content_type as "comment.comment".
     */
    public CommentPayload(String productId, int objectId, String text, int author) {
        super(productId, ContentType.COMMENT, objectId, text, author);
    }

}
