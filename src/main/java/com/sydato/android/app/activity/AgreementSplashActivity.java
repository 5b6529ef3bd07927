package com.sydato.android.app.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.sydato.android.R;
import com.sydato.android.controller.EnterpriseBuild;
import com.sydato.android.util.Constants;

/**
 * Shows the agreement of an enterprise build; accepting it sets "agreed" in the "splash"
 * preferences and opens the discovery screen.
 */
public class AgreementSplashActivity extends AppCompatActivity {

    /**
     * Launches the screen from the given context with an explicit intent and no extras.
     */
    public static void start(Context context) {
        context.startActivity(new Intent(context, AgreementSplashActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_agreement_splash);
        findViewById(R.id.agreement_splash_agree).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // apply writes the flag asynchronously, so the next screen starts without waiting
                // on disk, and MODE_PRIVATE keeps the preferences file to this app.
                getSharedPreferences(Constants.SPLASH_PREF, MODE_PRIVATE).edit()
                        .putBoolean(Constants.AGREED, true).apply();
                // The flag is saved before the next screen opens, so anything reading it there
                // already sees agreed set to true.
                EnterpriseBuild.startMainActivity(AgreementSplashActivity.this);
                // Finishing removes the agreement screen from the back stack, so Back from the
                // next screen does not return to it.
                finish();
            }
        });
    }
}
