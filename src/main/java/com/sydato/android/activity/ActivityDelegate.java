package com.sydato.android.activity;

import android.content.Intent;
import android.os.Bundle;

/** Receives an ObservableActivity's lifecycle calls once registered with its activityObservable. */
public interface ActivityDelegate {

    /** Returns true when it handled the result. */
    boolean onActivityResult(int requestCode, int resultCode, Intent data);

    void onSaveInstanceState(Bundle outState);

    void onResume();

    /** An ActivityDelegate that does nothing; override what you need. */
    class Observer implements ActivityDelegate {

        @Override
        public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
            return false;
        }

        @Override
        public void onSaveInstanceState(Bundle outState) {
        }

        @Override
        public void onResume() {
        }
    }
}
