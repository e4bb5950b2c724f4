package com.allenex.syrefen;

/**
 * The build's constants, which the Android Gradle build generates. This build runs the app as a
 * development (debug) build.
 */
public final class BuildConfig {
    public static final String BUILD_TYPE = "debug";
}
