/*
 * Drives a single launch: LauncherActivity is set up, then each activity it asks to start is built
 * from the recorded intent, given time to load, and its visible text is dumped. The local test
 * server is stopped in finally even when a step throws.
 */
package com.sydato.android;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.sydato.android.app.activity.LauncherActivity;
import com.sydato.android.app.activity.PasswordSplashActivity;
import com.sydato.android.testutil.TestServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * Runs the app under Robolectric (README: mvn -B test -Dtest=RunApp): starts the stubs/ server,
 * points the app at it, starts the launcher as a user does and prints what each screen shows. Its
 * name keeps it out of the normal test run.
 */
@RunWith(RobolectricTestRunner.class)
public class RunApp {

    @Test
    public void run() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        TestServer server = TestServer.start(app);
        try {
            System.out.println("server: " + server.getBaseUrl());
            Robolectric.buildActivity(LauncherActivity.class).setup();
            // The launcher itself is never printed, only the screen it starts.
            Activity screen = startNext(app);
            // startNext returns null when no screen opened, and instanceof is false for null, so
            // that case simply ends the run.
            if (screen instanceof PasswordSplashActivity) {
                String password = app.getString(R.string.password);
                System.out.println("> entering the build's password: " + password);
                ((EditText) screen.findViewById(R.id.password_splash_input)).setText(password);
                screen.findViewById(R.id.password_splash_submit).performClick();
                // On a correct password the splash starts the next screen, which is printed the
                // same way.
                startNext(app);
            }
        } finally {
            server.stop();
        }
    }

    private static Activity startNext(Application app) throws Exception {
        Intent intent = shadowOf(app).getNextStartedActivity();
        if (intent == null) {
            System.out.println("no screen opened; toast: " + ShadowToast.getTextOfLatestToast());
            return null;
        }
        @SuppressWarnings("unchecked")
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        // let the screen load its data from the server
        for (int i = 0; i < 60; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        System.out.println("=== " + type.getSimpleName() + ": " + activity.getTitle());
        print(activity.getWindow().getDecorView());
        return activity;
    }

    private static void print(View view) {
        // A hidden view is skipped together with all of its children.
        if (!view.isShown()) {
            return;
        }
        // An empty edit text prints its hint in brackets, a non-empty text view prints its text,
        // and only other view groups are descended into; an empty plain text view prints nothing.
        if (view instanceof EditText && ((EditText) view).getText().length() == 0) {
            System.out.println("  [" + ((EditText) view).getHint() + "]");
        } else if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                print(group.getChildAt(i));
            }
        }
    }
}
