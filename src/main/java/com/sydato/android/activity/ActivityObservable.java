package com.sydato.android.activity;

import android.content.Intent;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

/**
 * The registered delegates of an ObservableActivity. Each dispatch walks a copy of the list, so a
 * delegate may unregister itself (or others) while it is being called.
 */
public class ActivityObservable {

    private final List<ActivityDelegate> mDelegates = new ArrayList<>();

    public void register(ActivityDelegate delegate) {
        if (!mDelegates.contains(delegate)) {
            mDelegates.add(delegate);
        }
    }

    public void unregister(ActivityDelegate delegate) {
        mDelegates.remove(delegate);
    }

    void dispatchActivityResult(int requestCode, int resultCode, Intent data) {
        for (ActivityDelegate delegate : new ArrayList<>(mDelegates)) {
            delegate.onActivityResult(requestCode, resultCode, data);
        }
    }

    void dispatchSaveInstanceState(Bundle outState) {
        for (ActivityDelegate delegate : new ArrayList<>(mDelegates)) {
            delegate.onSaveInstanceState(outState);
        }
    }

    void dispatchResume() {
        for (ActivityDelegate delegate : new ArrayList<>(mDelegates)) {
            delegate.onResume();
        }
    }
}
