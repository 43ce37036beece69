/*
 * Writes message to the Android log at error level under the tag "renbetec".
 */
package com.renbetec.utils;

import android.util.Log;

public class LogUtils {

    public static void error(String message) {
        Log.e("renbetec", message);
    }
}
