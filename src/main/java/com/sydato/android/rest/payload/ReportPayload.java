package com.sydato.android.rest.payload;

import com.google.gson.annotations.SerializedName;

/**
 * Wraps data about a report payload, including the product id
 */
public class ReportPayload {

    @SerializedName("product_identifier")
    String mProductId;

    /**
     * Only the product identifier is sent; the reported comment is identified by the URL path.
     */
    public ReportPayload(String productId) {
        mProductId = productId;
    }

}
