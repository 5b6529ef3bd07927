/*
 * Startup path for a build that ships one guide, identified by a product identifier and a guide id
 * read from resources. initializeBuild must run before launchApp. It loads the guide's bundle,
 * unpacking it from assets when none is stored, and initializes the guide set that launchApp
 * queries. launchApp shows an error toast when the bundle is invalid, or when the guide is
 * missing, in which case it also deletes the bundle directory. Otherwise it opens the password
 * splash or the guide's home screen.
 */
package com.sydato.android.controller;

import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.sydato.android.R;
import com.sydato.android.app.activity.PasswordSplashActivity;
import com.sydato.android.app.activity.guide.container.ContainerActivity;
import com.sydato.android.controller.analytics.TrackerEventBuilder;
import com.sydato.android.model.GuideParams;
import com.sydato.android.persistence.GuideBundle;
import com.sydato.android.persistence.GuideBundleFactory;
import com.sydato.android.persistence.InvalidGuideBundle;
import com.sydato.android.util.AnalyticsTrackerUtil;
import com.sydato.android.util.Guide;
import com.sydato.android.util.GuideSet;

import java.io.File;

import org.apache.commons.io.FileUtils;

public class StandaloneBuild extends Build {

    private final String productIdentifier;
    private final int guideId;
    /**
     * Null until initializeBuild runs. Because instanceof is false for null, launchApp would then
     * treat the bundle as valid.
     */
    private GuideBundle guideBundle;

    public StandaloneBuild(Context context) {
        super(context);
        this.productIdentifier = context.getString(R.string.standalone_product_identifier);
        this.guideId = context.getResources().getInteger(R.integer.standalone_guide_id);
    }

    @Override
    public void initializeBuild() {
        guideBundle = getExistingOrCreateFromAssetsWrapper(productIdentifier, getContext()); // creates the bundle from assets if missing
        GuideSet.initialize(getContext());
    }

    @Override
    public void launchApp() {
        if (guideBundle instanceof InvalidGuideBundle) {
            showErrorMessage();
        } else {

            // GuideSet.get() is only filled after GuideSet.initialize in initializeBuild.
            Guide guide = GuideSet.get().get(productIdentifier);
            if (guide == null) {
                // Deleting the bundle's root directory leaves no stored bundle behind for this
                // product identifier.
                final File file = GuideBundle.getGuideBundleRootDirectory(productIdentifier, getContext());
                FileUtils.deleteQuietly(file);
                showErrorMessage();
            } else if (startPasswordSplash()) {
                // noop
            } else {
                startGuideHomeActivity(getContext(), guideId);
            }

        }
    }

    public GuideBundle getGuideBundle() {
        return guideBundle;
    }

    private boolean startPasswordSplash() {
        if (isPasswordSplashEnabled(getContext())) {
            PasswordSplashActivity.start(getContext(), guideId);
            return true;
        } else {
            return false;
        }
    }

    private void showErrorMessage() {
        Toast.makeText(getContext(), R.string.STANDALONE_LAUNCH_FAILED, Toast.LENGTH_LONG).show();
    }

    private GuideBundle getExistingOrCreateFromAssetsWrapper(String productIdentifier, Context context) {
        GuideBundle guideBundle = GuideBundleFactory.get(productIdentifier, context);
        // The factory reports a missing bundle by returning InvalidGuideBundle rather than null.
        // The download event is sent whenever the assets path is taken, whatever createFromAssets
        // returns.
        if (guideBundle instanceof InvalidGuideBundle) {
            guideBundle = GuideBundleFactory.createFromAssets(productIdentifier, context);
            trackBundledGuideDownload();
        }
        return guideBundle;
    }


    private void trackBundledGuideDownload() {
        // Unlike the enterprise variant, no owner id is passed. guide_id is the numeric id from
        // resources.
        AnalyticsTrackerUtil.trackEvent(
                new TrackerEventBuilder()
                        .setEvent("GuideDownload")
                        .addProperty("guide_id", guideId)
                        .addProperty("download_method", "bundled")
                        .addProperty("download_duration", "bundled")
                        .addProperty("gating_method", "bundled")
                        .addProperty("detail_view_presented", false)
                        .addProperty("did_complete", true)
                        .build()
        );
    }

    public static boolean isPasswordSplashEnabled(Context context) {
        boolean isStandalone = isStandalone(context);
        boolean hasPassword = hasPassword(context);

        // Once "password_cleared" is stored as true in the "splash" preferences, the splash stays
        // off.
        boolean cleared =
                context.getSharedPreferences("splash", Context.MODE_PRIVATE)
                .getBoolean("password_cleared", false);

        // All three conditions must hold. For example, a standalone build with a password that has
        // not been cleared returns true.
        return isStandalone && hasPassword && !cleared;
    }

    public static void startGuideHomeActivity(Context context, int guideId) {
        Intent intent = new Intent(context, ContainerActivity.class);
        // GuideParams writes the guide id into the intent extras for ContainerActivity.
        new GuideParams(guideId).setAsExtras(intent);
        context.startActivity(intent);
    }

}
