/*
 * Holds app-wide constant settings behind one shared INSTANCE, and applies the dark-mode choice by
 * both saving it in AppPreferences and switching AppCompat's default night mode.
 */
package com.video.player.videoplayervideodownloader.utils.config;

import androidx.appcompat.app.AppCompatDelegate;

import com.video.player.videoplayervideodownloader.data.local.AppPreferences;

import org.jetbrains.annotations.NotNull;

public final class AppConfig {
    @NotNull
    public static final AppConfig INSTANCE = new AppConfig();

    public static final boolean development = true;
    public static final int ratingToSendMail = 4;
    @NotNull
    public static final String privacyPolicyURL = "https://policy.example/privacy";

    public final boolean getDevelopment() {
        return development;
    }

    public final int getRatingToSendMail() {
        return ratingToSendMail;
    }

    /**
     * @param dark true: On, false: Off
     */

    public final void darkMode(boolean dark) {
        // Saving the flag keeps the choice for later reads; the next line only affects the running
        // app.
        AppPreferences.INSTANCE.setDarkMode(dark);
        // MODE_NIGHT_YES or MODE_NIGHT_NO forces a fixed theme, so the system night setting is no
        // longer followed.
        AppCompatDelegate.setDefaultNightMode(dark ? AppCompatDelegate.MODE_NIGHT_YES : AppCompatDelegate.MODE_NIGHT_NO);
    }

    @NotNull
    public final String getPrivacyPolicyURL() {
        return privacyPolicyURL;
    }

}
