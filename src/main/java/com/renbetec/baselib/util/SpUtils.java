/*
 * Reads and writes booleans and ints in a named private preference file of the HuobiApplication
 * instance, which prefs opens anew on each call.
 */
package com.renbetec.baselib.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.renbetec.app.HuobiApplication;

/**
 * Values kept in the app's preference files.
 */
public class SpUtils {

    public static SharedPreferences prefs(String file) {
        return HuobiApplication.getInstance().getSharedPreferences(file, Context.MODE_PRIVATE);
    }

    public static boolean getBoolean(String file, String key, boolean defValue) {
        return prefs(file).getBoolean(key, defValue);
    }

    public static void putBoolean(String file, String key, boolean value) {
        // apply writes to disk asynchronously, so a put returns before the file is written, yet a
        // following get in this process already sees the value.
        prefs(file).edit().putBoolean(key, value).apply();
    }

    public static int getInt(String file, String key, int defValue) {
        return prefs(file).getInt(key, defValue);
    }

    public static void putInt(String file, String key, int value) {
        prefs(file).edit().putInt(key, value).apply();
    }
}
