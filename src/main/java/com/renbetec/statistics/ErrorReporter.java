/*
 * Sends errors to MobclickAgent, but only in non-debug builds, and skips a fixed set of network,
 * SSL, HTTP and API-status exception classes. The set is filled once when the class loads, and
 * reportError checks every throwable against it.
 */
package com.renbetec.statistics;

import com.renbetec.app.HuobiApplication;
import com.renbetec.baselib.util.AppLogger;
import com.renbetec.exceptions.APIStatusErrorException;
import com.umeng.analytics.MobclickAgent;

import java.net.ConnectException;
import java.net.NoRouteToHostException;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.HashSet;
import java.util.Set;

import javax.net.ssl.SSLException;
import javax.net.ssl.SSLHandshakeException;

import retrofit2.HttpException;

public class ErrorReporter {

    /**
     * contains compares exact classes, so a subclass is not filtered unless it is listed itself.
     * For example, SSLHandshakeException needs its own entry even though SSLException is listed.
     */
    private static Set<Class> ignoredExceptions = new HashSet<>();

    static {
        ignoredExceptions.add(APIStatusErrorException.class);
        ignoredExceptions.add(UnknownHostException.class);
        ignoredExceptions.add(SocketTimeoutException.class);
        ignoredExceptions.add(SocketException.class);
        ignoredExceptions.add(SSLException.class);
        ignoredExceptions.add(SSLHandshakeException.class);
        ignoredExceptions.add(NoRouteToHostException.class);
        ignoredExceptions.add(HttpException.class);
        ignoredExceptions.add(retrofit2.adapter.rxjava.HttpException.class);
        ignoredExceptions.add(ConnectException.class);
    }

    public static void reportError(Throwable throwable) {
        // A null throwable or a debug build reports nothing. An unlisted class is reported with
        // the application context.
        if (!AppLogger.isDebug() && throwable != null && !ignoredExceptions.contains(throwable.getClass())) {
            MobclickAgent.reportError(HuobiApplication.getInstance().getApplicationContext(), throwable);
        }
    }
}
