/*
 * Runs an attendee search as a Task. execute builds a SearchAttendees over the guide and a
 * GuidebookDatabase and searches with the stored limit, and onPostExecute passes getResult() to
 * the listener. The listener can be set or replaced up to the point the result is delivered; if
 * none is set, the result is dropped.
 */
package com.sydato.android.persistence;

import android.content.Context;

import com.sydato.android.model.SearchResult;
import com.sydato.android.network.Task;
import com.sydato.android.util.Guide;

/**
 * Searches a guide's attendees in the background and hands the result to its listener.
 */
public class SearchAllAsync extends Task<SearchResult> {

    public interface Listener {
        void onSearchFinished(SearchResult result);
    }

    private final String mQuery;
    private final int mLimit;
    private final Guide mGuide;
    private final Context mContext;
    private Listener mListener;

    /**
     * A limit of 0 or less lists every match.
     */
    public SearchAllAsync(String query, int limit, Guide guide, Context context) {
        mQuery = query;
        mLimit = limit;
        mGuide = guide;
        // Only the application context is kept, so the background task holds no Activity.
        mContext = context.getApplicationContext();
    }

    public void setListener(Listener listener) {
        mListener = listener;
    }

    @Override
    protected SearchResult execute() throws Cancelled {
        // A new GuidebookDatabase reuses the connection GuidebookDatabase already caches for that
        // file path.
        return new SearchAttendees(mQuery, mGuide, new GuidebookDatabase(mContext), mContext).search(mLimit);
    }

    @Override
    protected void onPostExecute() {
        if (mListener != null) {
            mListener.onSearchFinished(getResult());
        }
    }
}
