/*
 * Static logging helpers over android.util.Log under one tag: debug and info messages pass the
 * isDebug gate, checked on every call, while every throwable method ends in log(Throwable), which
 * writes at error level with no gate.
 */
package com.renbetec.baselib.util;

import android.util.Log;

/**
 * The app's log. Messages are written only in debug mode (log tag "renbetec" loggable at DEBUG);
 * errors always are.
 */
public class AppLogger {
    private static final String TAG = "renbetec";

    public static boolean isDebug() {
        return Log.isLoggable(TAG, Log.DEBUG);
    }

    public static void debug(String message) {
        debug(TAG, message);
    }

    public static void debug(String tag, String message) {
        if (isDebug()) {
            // String.valueOf turns a null message into the text "null".
            Log.d(tag, String.valueOf(message));
        }
    }

    public static void info(String message) {
        if (isDebug()) {
            Log.i(TAG, String.valueOf(message));
        }
    }

    public static void log(String message) {
        debug(message);
    }

    public static void log(Throwable throwable) {
        // The throwable's string form is the message, and passing the throwable adds its stack
        // trace.
        Log.e(TAG, String.valueOf(throwable), throwable);
    }

    public static void error(Throwable throwable) {
        log(throwable);
    }

    public static void logError(Throwable throwable) {
        log(throwable);
    }

    public static void logException(Throwable throwable) {
        log(throwable);
    }

    public static void printError(Throwable throwable) {
        log(throwable);
    }
}
