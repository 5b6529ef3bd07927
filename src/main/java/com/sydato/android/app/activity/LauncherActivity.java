package com.sydato.android.app.activity;

import android.app.Activity;
import android.os.Bundle;

import com.sydato.android.app.activity.settings.Settings;
import com.sydato.android.controller.Build;
import com.sydato.android.core.sync.TimestampProvider;
import com.sydato.android.persistence.GuideBundleFactory;
import com.sydato.android.persistence.GuidebookDatabase;
import com.sydato.android.persistence.migration.DaoGuideEventProvider;
import com.sydato.android.persistence.migration.GUIDGenerator;
import com.sydato.android.persistence.migration.GuideSetProvider;
import com.sydato.android.persistence.migration.SyncDbMigrator;
import com.sydato.android.util.GuideSet;

/**
 * The app's start: migrates the app database, then runs the build's launch flow, which opens the
 * first screen.
 */
public class LauncherActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Loads the stored server address for the code that reads it without a Context (RestClient).
        Settings.getAPIHost(this);

        // The migration looks up the guides of old reminders in the guide set.
        GuideSet.initialize(this);
        new SyncDbMigrator(this, new GuidebookDatabase(this).getDatabase(), new GuideSetProvider(),
                new TimestampProvider(), new GUIDGenerator(), new DaoGuideEventProvider(this)).migrateToSyncDb();

        Build build = Build.create(this);
        build.initializeBuild();
        // The guides bundled in assets/guides that are not on the device yet are in the guide set
        // when the build launches.
        GuideBundleFactory.createMissingFromAssets(this);
        GuideSet.initialize(this);
        build.launchApp();
        finish();
    }
}
