package com.sydato.android.persistence;

import android.content.Context;
import android.util.Log;

/**
 * Remembers the guide whose usage session is being tracked.
 */
public class TrackedSessionManager {
    private static final TrackedSessionManager sInstance = new TrackedSessionManager();

    private String mProductIdentifier;

    public static TrackedSessionManager getInstance(Context context) {
        return sInstance;
    }

    public synchronized void startSession(String productIdentifier) {
        mProductIdentifier = productIdentifier;
        Log.d("TrackedSessionManager", "session started for " + productIdentifier);
    }

    public synchronized String getProductIdentifier() {
        return mProductIdentifier;
    }
}
