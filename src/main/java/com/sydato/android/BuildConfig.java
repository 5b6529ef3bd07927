package com.sydato.android;

/**
 * The build's constants (the Android Gradle plugin generates this class; the Maven build has it as source).
 */
public final class BuildConfig {
    public static final String BUILD_TYPE = "release";
}
