package com.sydato.android.persistence;

import android.content.Context;
import android.util.Log;

/**
 * Tracks guide usage sessions: logs the start of each (no analytics server is rebuilt).
 */
public class TrackedSessionManager {
    private static final TrackedSessionManager sInstance = new TrackedSessionManager();

    public static TrackedSessionManager getInstance(Context context) {
        return sInstance;
    }

    public void startSession(String productIdentifier) {
        Log.d("TrackedSessionManager", "session started for " + productIdentifier);
    }
}
