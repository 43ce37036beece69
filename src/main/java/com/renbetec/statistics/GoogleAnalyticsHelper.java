/*
 * Wraps the Google Analytics tracker behind static methods. One tracker is created lazily from the
 * tracker XML resource and is reused by every call. init installs a crash reporter that records
 * each uncaught exception with its full stack trace and then hands the crash on to the previous
 * default handler; it also sets the local dispatch period. The send methods set the current user
 * id where shown, then build and send a screen-view or event hit.
 */
package com.renbetec.statistics;

import android.app.Activity;
import android.util.Log;

import com.renbetec.app.HuobiApplication;
import com.renbetec.account.helper.AccountHelper;
import com.renbetec.cn.R;

class GoogleAnalyticsHelper {
    /**
     * Created on first use by getTracker and kept for the process. All send methods share it, so a
     * field set on it carries over into later hits.
     */
    private static com.google.android.gms.analytics.Tracker tracker;

    private static com.google.android.gms.analytics.Tracker getTracker() {
        if (tracker == null) {
            tracker = com.google.android.gms.analytics.GoogleAnalytics.getInstance(HuobiApplication.getInstance()).newTracker(R.xml.analytics_tracker);
        }
        return tracker;
    }

    public static void init() {
        installExceptionHandler();
        // The period is in seconds, so queued hits are dispatched every 120 seconds.
        com.google.android.gms.analytics.GoogleAnalytics.getInstance(HuobiApplication.getInstance()).setLocalDispatchPeriod(120);
    }

    private static void installExceptionHandler() {
        com.google.android.gms.analytics.Tracker tracker = getTracker();
        tracker.a(true);

        // The handler that was the default before this call is captured here. After the crash is
        // reported, it is passed on to that handler.
        com.google.android.gms.analytics.ExceptionReporter handler = new com.google.android.gms.analytics.ExceptionReporter(tracker, Thread
            .getDefaultUncaughtExceptionHandler(), HuobiApplication.getInstance());

        // Create an exception parser using application context
        handler.setExceptionParser(new com.google.android.gms.analytics.StandardExceptionParser(HuobiApplication.getInstance(), null) {
            @Override public String getDescription(String description, Throwable throwable) {
                // Example: a description "X" yields "{X} " followed by the text
                // Log.getStackTraceString returns for the throwable.
                return "{" + description + "} " + Log.getStackTraceString(throwable);
            }
        });

        Thread.setDefaultUncaughtExceptionHandler(handler);
    }

    public static void sendPageView(String pageName) {
        // title is null when pageName is not a key. StatisticsManager calls this only after
        // checking that the key is present.
        String title = StatisticsManager.pageNames.get(pageName);
        com.google.android.gms.analytics.Tracker tracker = getTracker();
        tracker.set("&uid", AccountHelper.getInstance().getUserId());
        tracker.a(title);
        tracker.send(new com.google.android.gms.analytics.HitBuilders.ScreenViewBuilder().a());
    }

    public static void sendEvent(Activity activity, StatisticsEvent event) {
        // No user id is set here, so the hit carries whatever id an earlier call left on the
        // shared tracker.
        com.google.android.gms.analytics.Tracker tracker = getTracker();
        tracker.send(new com.google.android.gms.analytics.HitBuilders.EventBuilder()
            .a(event.getCategory())
            .b(event.getName())
            .a());
    }

    public static void sendEventWithLabel(StatisticsEvent event, String label) {
        com.google.android.gms.analytics.Tracker tracker = getTracker();
        tracker.set("&uid", AccountHelper.getInstance().getUserId());
        tracker.send(new com.google.android.gms.analytics.HitBuilders.EventBuilder()
            .a(event.getCategory())
            .b(event.getName())
            .c(label)
            .a());
    }

    public static void sendTimedEvent(StatisticsEvent event, long timeMillis, String label) {
        com.google.android.gms.analytics.Tracker tracker = getTracker();
        tracker.set("&uid", AccountHelper.getInstance().getUserId());
        // Builds the same hit as sendEventWithLabel and adds timeMillis as the event value.
        tracker.send(new com.google.android.gms.analytics.HitBuilders.EventBuilder()
            .a(event.getCategory())
            .b(event.getName())
            .c(label)
            .setValue(timeMillis)
            .a());
    }
}
