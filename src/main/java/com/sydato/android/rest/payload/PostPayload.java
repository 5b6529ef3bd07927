package com.sydato.android.rest.payload;

/**
 * A PostingPayload which sets the ContentType to GUIDE
 */
public class PostPayload extends PostingPayload {

    /**
     * Serializes content_type as "core.guide".
     */
    public PostPayload(String productId, int objectId, String text, int author) {
        super(productId, ContentType.GUIDE, objectId, text, author);
    }

}
