/*
 * The mode itself lives in the static AppSettings.isNightMode flag, which apply reads and
 * setNightMode writes; the single instance holds no state of its own.
 */
package com.renbetec.utils;

import android.app.Activity;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.app.AppCompatDelegate;

import com.renbetec.activity.AppSettings;

import org.greenrobot.eventbus.EventBus;

/**
 * Night mode: apply() gives an activity the current mode; setNightMode() switches, keeps it and
 * posts a ModeChangedEvent so the open screens redraw.
 */
public class NightModeUtils {
    private static final NightModeUtils instance = new NightModeUtils();

    public static NightModeUtils getInstance() {
        return instance;
    }

    public void apply(Activity activity) {
        // Only an AppCompatActivity has a delegate with a local night mode; other activities are
        // left as they are.
        if (activity instanceof AppCompatActivity) {
            ((AppCompatActivity) activity).getDelegate().setLocalNightMode(
                    AppSettings.isNightMode ? AppCompatDelegate.MODE_NIGHT_YES : AppCompatDelegate.MODE_NIGHT_NO);
        }
    }

    public void setNightMode(boolean nightMode) {
        // Setting the value already in force returns here, so nothing is saved and no event is
        // posted.
        if (AppSettings.isNightMode == nightMode) {
            return;
        }
        // The flag changes before the event is posted, so listeners that call apply already get
        // the new mode.
        AppSettings.isNightMode = nightMode;
        PreferenceUtils.putBoolean("user_config", "night_mode", nightMode);
        EventBus.getDefault().post(new ModeChangedEvent());
    }

    public static class ModeChangedEvent {
    }
}
