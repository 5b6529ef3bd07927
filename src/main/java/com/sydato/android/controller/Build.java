package com.sydato.android.controller;

import android.content.Context;
import android.text.TextUtils;

import com.sydato.android.R;

/**
 * The app's launch flow. Which one runs, and its splashes, come from the build settings
 * (res/values/build_settings.xml).
 */
public abstract class Build {

    private final Context mContext;

    protected Build(Context context) {
        mContext = context;
    }

    public Context getContext() {
        return mContext;
    }

    public abstract void initializeBuild();

    public abstract void launchApp();

    /**
     * A standalone build ships one guide; any other build starts with the enterprise flow.
     */
    public static Build create(Context context) {
        return isStandalone(context) ? new StandaloneBuild(context) : new EnterpriseBuild(context);
    }

    public static boolean isStandalone(Context context) {
        return context.getResources().getBoolean(R.bool.is_standalone);
    }

    public static boolean isEnterprise(Context context) {
        return context.getResources().getBoolean(R.bool.is_enterprise);
    }

    public static boolean hasPassword(Context context) {
        return !TextUtils.isEmpty(context.getString(R.string.password));
    }

    public static boolean hasAgreementSplash(Context context) {
        return context.getResources().getBoolean(R.bool.has_agreement_splash);
    }
}
