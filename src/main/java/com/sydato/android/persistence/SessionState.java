/*
 * Stores one token string under a fixed key in a private SharedPreferences file and reports login
 * by whether that token is non-empty. getInstance keeps one instance for the application context
 * and replaces it when called with a different application context.
 */
package com.sydato.android.persistence;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

/**
 * The session token of the signed-in user, kept in SharedPreferences.
 */
public class SessionState {
    private static final String PREFS = "session_state";
    private static final String KEY_DATA = "data";

    private static SessionState sInstance;

    private final Context mContext;

    public static synchronized SessionState getInstance(Context context) {
        Context appContext = context.getApplicationContext();
        // Compares by identity, so only a different application context object causes a new
        // instance.
        if (sInstance == null || sInstance.mContext != appContext) {
            sInstance = new SessionState(appContext);
        }
        return sInstance;
    }

    private SessionState(Context context) {
        mContext = context;
    }

    private SharedPreferences prefs() {
        return mContext.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /**
     * The session token, or null when logged out.
     */
    public String getData() {
        return prefs().getString(KEY_DATA, null);
    }

    public void setData(String token) {
        // commit writes to disk synchronously; its success result is not checked.
        prefs().edit().putString(KEY_DATA, token).commit();
    }

    public void clear() {
        prefs().edit().remove(KEY_DATA).commit();
    }

    public boolean isUserLoggedIn() {
        // An empty token counts as logged out, the same as null.
        return !TextUtils.isEmpty(getData());
    }
}
