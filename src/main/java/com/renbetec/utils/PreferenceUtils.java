/*
 * Strings and longs go through the SharedPreferences that SpUtils.prefs returns for the file name,
 * while ints and booleans use SpUtils's own helpers.
 */
package com.renbetec.utils;

import android.content.Context;

import com.renbetec.baselib.util.SpUtils;

/**
 * Values kept in the app's preference files (the app uses "user_config").
 */
public class PreferenceUtils {

    public static String getString(String file, String key, String defValue) {
        return SpUtils.prefs(file).getString(key, defValue);
    }

    public static void putString(String file, String key, String value) {
        // apply saves in the background, but reads in this process see the new value at once.
        SpUtils.prefs(file).edit().putString(key, value).apply();
    }

    public static void putLong(String file, String key, long value) {
        SpUtils.prefs(file).edit().putLong(key, value).apply();
    }

    public static long getLong(String file, String key, long defValue) {
        return SpUtils.prefs(file).getLong(key, defValue);
    }

    public static int getInt(String file, String key, int defValue) {
        return SpUtils.getInt(file, key, defValue);
    }

    public static void putInt(String file, String key, int value) {
        SpUtils.putInt(file, key, value);
    }

    public static boolean getBoolean(String file, String key) {
        // A key that was never stored reads as false.
        return SpUtils.getBoolean(file, key, false);
    }

    public static void putBoolean(String file, String key, boolean value) {
        SpUtils.putBoolean(file, key, value);
    }

    /**
     * Only forwards to NetworkStatus.isAvailable; it reads no preference.
     */
    public static boolean isNetworkAvailable(Context context) {
        return NetworkStatus.isAvailable(context);
    }
}
