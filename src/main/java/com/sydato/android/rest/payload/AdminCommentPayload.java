package com.sydato.android.rest.payload;

/**
 * A PostingPayload which sets the ContentType to MESSAGE
 */
public class AdminCommentPayload extends PostingPayload {

    /**
     * Serializes content_type as "messaging.message".
     */
    public AdminCommentPayload(String productId, int objectId, String text, int author) {
        super(productId, ContentType.MESSAGE, objectId, text, author);
    }

}
