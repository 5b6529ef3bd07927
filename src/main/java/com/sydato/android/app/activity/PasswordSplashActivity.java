/*
 * Gates the standalone guide behind a password typed into an EditText. start puts the guide id in
 * the intent, and onCreate reads it back and wires the submit button to checkPassword.
 * checkPassword compares the typed text with the password string resource. On a match it stores
 * the cleared flag in private preferences and passes the guide id on to the guide home; otherwise
 * it shows a short toast and the screen stays open.
 */
package com.sydato.android.app.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.sydato.android.R;
import com.sydato.android.controller.StandaloneBuild;
import com.sydato.android.util.Constants;

/**
 * Asks for the build's password (R.string.password) before the standalone guide opens. The right
 * one sets "password_cleared" in the "splash" preferences and opens the guide home.
 */
public class PasswordSplashActivity extends AppCompatActivity {

    private static final String EXTRA_GUIDE_ID = "guideId";

    private EditText mPasswordView;
    private int mGuideId;

    public static void start(Context context, int guideId) {
        Intent intent = new Intent(context, PasswordSplashActivity.class);
        intent.putExtra(EXTRA_GUIDE_ID, guideId);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_password_splash);
        // A missing extra gives guide id 0, which is passed on unchanged to the guide home.
        mGuideId = getIntent().getIntExtra(EXTRA_GUIDE_ID, 0);
        mPasswordView = (EditText) findViewById(R.id.password_splash_input);
        findViewById(R.id.password_splash_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkPassword();
            }
        });
    }

    private void checkPassword() {
        // The comparison is exact and case-sensitive with no trimming, so a trailing space counts
        // as a wrong password.
        if (getString(R.string.password).equals(mPasswordView.getText().toString())) {
            getSharedPreferences(Constants.SPLASH_PREF, MODE_PRIVATE).edit()
                    .putBoolean(Constants.PASSWORD_CLEARED, true).apply();
            StandaloneBuild.startGuideHomeActivity(this, mGuideId);
            // finish removes this screen from the back stack, so Back from the guide home does not
            // return to the prompt.
            finish();
        } else {
            Toast.makeText(this, R.string.PASSWORD_INCORRECT, Toast.LENGTH_SHORT).show();
        }
    }
}
