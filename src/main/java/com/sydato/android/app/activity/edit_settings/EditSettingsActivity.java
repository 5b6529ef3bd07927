package com.sydato.android.app.activity.edit_settings;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.sydato.android.R;

/**
 * The account settings screen, opened from the own profile's menu. Plainest form: its title only.
 */
public class EditSettingsActivity extends AppCompatActivity {

    public static void start(Context context) {
        context.startActivity(new Intent(context, EditSettingsActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.MENU_SETTINGS);
    }
}
