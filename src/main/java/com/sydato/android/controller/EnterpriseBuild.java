/*
 * Startup path for the enterprise build. launchApp opens the agreement splash screen when one is
 * configured and not yet accepted, and otherwise opens the discovery screen. On the first run it
 * also sends one analytics event per guide in the guide set, each recorded as a bundled download.
 * initializeBuild does no setup here.
 */
package com.sydato.android.controller;

import android.content.Context;
import android.content.Intent;

import com.sydato.android.app.activity.AgreementSplashActivity;
import com.sydato.android.app.activity.discovery.DiscoveryActivity;
import com.sydato.android.controller.analytics.TrackerEventBuilder;
import com.sydato.android.util.AnalyticsTrackerUtil;
import com.sydato.android.util.GlobalsUtil;
import com.sydato.android.util.Guide;
import com.sydato.android.util.GuideSet;
import com.sydato.android.util.Util1;

public class EnterpriseBuild extends Build {

    protected EnterpriseBuild(Context context) {
        super(context);
    }

    @Override
    public void initializeBuild() {
    }

    @Override
    public void launchApp() {

        // The splash is shown only when isEnterprise and hasAgreementSplash both hold and the
        // stored "agreed" flag is false.
        if(isAgreementSplashEnabled() && !isAgreementAccepted()) {
            AgreementSplashActivity.start(getContext());
        } else {
            startMainActivity(getContext());
        }

        // doOnce, keyed on this string, limits the tracking to one launch. The tracking runs after
        // the screen has been started.
        if (Util1.doOnce("BUNDLED_GUIDE_DOWNLOAD", getContext())) {
            trackBundledGuideDownload();
        }

    }

    private boolean isAgreementSplashEnabled() {
        return isEnterprise(getContext()) && hasAgreementSplash(getContext());
    }

    private boolean isAgreementAccepted() {
        // The "agreed" flag in the "splash" preferences defaults to false, so a new install shows
        // the splash when it is enabled.
        return getContext().getSharedPreferences("splash", Context.MODE_PRIVATE)
            .getBoolean("agreed", false);
    }

    private void trackBundledGuideDownload() {
        GuideSet gs = GuideSet.get();

        // A null or empty guide set sends no events.
        if (gs != null && gs.size() > 0) {
            for (Guide g : gs) {
                // Each event is sent under GlobalsUtil.GUIDE_OWNER_ID, and download_duration holds
                // the text "bundled" rather than a time.
                AnalyticsTrackerUtil.trackEvent(
                        new TrackerEventBuilder()
                                .setEvent("GuideDownload")
                                .addProperty("guide_id", g.getGuideId())
                                .addProperty("download_method", "bundled")
                                .addProperty("download_duration", "bundled")
                                .addProperty("gating_method", "bundled")
                                .addProperty("detail_view_presented", false)
                                .addProperty("did_complete", true)
                                .build()
                        , GlobalsUtil.GUIDE_OWNER_ID
                );
            }
        }
    }

    /**
     * Static and taking its own context, so callers need no Build instance to open discovery.
     */
    public static void startMainActivity(Context context) {

        Intent intent = new Intent(context, DiscoveryActivity.class);
        context.startActivity(intent);
    }

}
