package com.sydato.android.model;

import java.util.ArrayList;
import java.util.List;

/**
 * One section of search results, and whether more rows exist past it.
 */
public class SectionResult<T> {
    private List<T> mItems = new ArrayList<>();
    private boolean mHasMore;

    public List<T> getItems() {
        return mItems;
    }

    public void setItems(List<T> items) {
        mItems = items;
    }

    public boolean hasMore() {
        return mHasMore;
    }

    public void setHasMore(boolean hasMore) {
        mHasMore = hasMore;
    }
}
