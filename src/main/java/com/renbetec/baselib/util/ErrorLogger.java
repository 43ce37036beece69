/*
 * Forwards a throwable to AppLogger, which always logs it at error level.
 */
package com.renbetec.baselib.util;

public class ErrorLogger {

    public static void log(Throwable throwable) {
        AppLogger.logError(throwable);
    }
}
