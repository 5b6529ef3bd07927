package com.sydato.android.persistence.migration;

import com.sydato.android.util.Guide;
import com.sydato.android.util.GuideSet;

public class GuideSetProvider {
    /**
     * The downloaded guide with this product identifier, or null.
     */
    public Guide get(String productIdentifier) {
        return GuideSet.get().get(productIdentifier);
    }
}
