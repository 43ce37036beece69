package com.renbetec.activity;

import com.renbetec.utils.PreferenceUtils;

/**
 * The app-wide display settings. Night mode is switched through NightModeUtils, which keeps it.
 */
public class AppSettings {
    public static boolean isNightMode = PreferenceUtils.getBoolean("user_config", "night_mode");
}
