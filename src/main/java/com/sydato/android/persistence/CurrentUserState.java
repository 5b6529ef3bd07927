/*
 * Keeps one process-wide instance tied to the application context and rereads the user from
 * preferences on every getData, so no in-memory copy can go stale. setData writes with commit and
 * then calls the observers on the calling thread. The observer list is static, so it carries over
 * when a new instance is made.
 */
package com.sydato.android.persistence;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.sydato.android.CurrentUser;
import com.sydato.android.model.SmartObserver;

import java.util.ArrayList;
import java.util.List;

/**
 * The signed-in user, kept in SharedPreferences as JSON; observers hear of each change.
 */
public class CurrentUserState {
    private static final String PREFS = "current_user_state";
    private static final String KEY_DATA = "data";

    private static CurrentUserState sInstance;
    private static final List<SmartObserver<CurrentUser>> sObservers = new ArrayList<>();

    private final Context mContext;
    private final Gson mGson = new Gson();

    public static synchronized CurrentUserState getInstance(Context context) {
        Context appContext = context.getApplicationContext();
        // A new instance is made only when the application context differs; observers stay
        // registered because their list is static.
        if (sInstance == null || sInstance.mContext != appContext) {
            sInstance = new CurrentUserState(appContext);
        }
        return sInstance;
    }

    private CurrentUserState(Context context) {
        mContext = context;
    }

    private SharedPreferences prefs() {
        return mContext.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /**
     * The current user, or null when logged out.
     */
    public CurrentUser getData() {
        String json = prefs().getString(KEY_DATA, null);
        // Each call parses the JSON anew and returns a fresh object, and changes to it are not
        // stored until it is passed to setData.
        return json == null ? null : mGson.fromJson(json, CurrentUser.class);
    }

    public void setData(CurrentUser user) {
        if (user == null) {
            // commit writes before returning, so observers and any getData that follows already
            // see the new value.
            prefs().edit().remove(KEY_DATA).commit();
        } else {
            prefs().edit().putString(KEY_DATA, mGson.toJson(user)).commit();
        }
        List<SmartObserver<CurrentUser>> observers;
        synchronized (sObservers) {
            // Copying the list under the lock and notifying outside it lets an observer add or
            // remove observers inside update without a concurrent modification.
            observers = new ArrayList<>(sObservers);
        }
        for (SmartObserver<CurrentUser> observer : observers) {
            observer.update(user);
        }
    }

    public void addObserver(SmartObserver<CurrentUser> observer) {
        synchronized (sObservers) {
            // A duplicate, by equals, is ignored, so each observer hears a change once.
            if (!sObservers.contains(observer)) {
                sObservers.add(observer);
            }
        }
    }

    public void deleteObserver(SmartObserver<CurrentUser> observer) {
        synchronized (sObservers) {
            sObservers.remove(observer);
        }
    }
}
