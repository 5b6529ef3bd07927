/*
 * Holds the fields shared by post and comment request bodies, which Gson writes under snake_case
 * keys. The constructor turns the ContentType enum into the server's dotted content type string,
 * and each subclass fixes which kind it passes.
 */
package com.sydato.android.rest.payload;

import com.google.gson.annotations.SerializedName;

/**
 * A superclass for post and comment payloads.
 */
public class PostingPayload {

    public enum ContentType {
        GUIDE,
        COMMENT,
        MESSAGE
    }


    @SerializedName("product_identifier")
    String mProductId;

    @SerializedName("content_type")
    String mContentType;

    @SerializedName("object_id")
    int mObjectId;

    @SerializedName("text")
    String mText;

    @SerializedName("author")
    int mAuthor;

    private static final String GUIDE = "core.guide";
    private static final String COMMENT = "comment.comment";
    private static final String MESSAGE = "messaging.message";

    public PostingPayload(String productId, ContentType contentType, int objectId, String text, int author) {
        mProductId = productId;
        // contentType must not be null, because switching on a null enum throws
        // NullPointerException; GUIDE, for example, becomes core.guide.
        switch(contentType) {
            case GUIDE:
                mContentType = GUIDE;
                break;
            case COMMENT:
                mContentType = COMMENT;
                break;
            case MESSAGE:
                mContentType = MESSAGE;
                break;
        }
        mObjectId = objectId;
        mText = text;
        mAuthor = author;
    }

}
