package com.sydato.android.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

/** An AppCompatActivity that forwards onActivityResult, onSaveInstanceState and onResume to its registered delegates. */
public class ObservableActivity extends AppCompatActivity {

    /**
     * Created with the activity and public so other objects can register ActivityDelegates on it;
     * a delegate registered after a callback has fired does not see that call.
     */
    public final ActivityObservable activityObservable = new ActivityObservable();

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // super runs first, so the activity's fragments handle the result before any delegate sees
        // it.
        super.onActivityResult(requestCode, resultCode, data);
        activityObservable.dispatchActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Delegates write into the same outState after the base class has stored its own view and
        // fragment state.
        activityObservable.dispatchSaveInstanceState(outState);
    }

    @Override
    protected void onResume() {
        super.onResume();
        activityObservable.dispatchResume();
    }
}
