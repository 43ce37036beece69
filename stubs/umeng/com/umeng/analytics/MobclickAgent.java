/*
 * Stand-in for Umeng's analytics agent (served by no registry here). Nothing is sent anywhere:
 * every report the app makes (session resumes and pauses, page starts and ends with the page's
 * time on screen, events, errors) is kept in order and can be read back with getReports().
 */
package com.umeng.analytics;

import android.content.Context;
import android.os.SystemClock;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MobclickAgent {
    private static final List<Report> reports = new ArrayList<>();
    private static final Map<String, Long> pageStarts = new HashMap<>();
    private static UMAnalyticsConfig config;
    private static boolean activityDurationTrack = true;

    public static synchronized void startWithConfigure(UMAnalyticsConfig configure) {
        config = configure;
    }

    public static synchronized void openActivityDurationTrack(boolean open) {
        activityDurationTrack = open;
    }

    public static void onResume(Context context) {
        add("resume", context.getClass().getName(), null, 0);
    }

    public static void onPause(Context context) {
        add("pause", context.getClass().getName(), null, 0);
    }

    public static synchronized void onPageStart(String pageName) {
        pageStarts.put(pageName, SystemClock.elapsedRealtime());
        add("pageStart", pageName, null, 0);
    }

    /** Kept with the time on the page in ms, when the matching onPageStart was seen. */
    public static synchronized void onPageEnd(String pageName) {
        Long start = pageStarts.remove(pageName);
        add("pageEnd", pageName, null, start == null ? 0 : (int) (SystemClock.elapsedRealtime() - start));
    }

    public static void onEvent(Context context, String eventId) {
        add("event", eventId, null, 0);
    }

    public static void onEvent(Context context, String eventId, Map<String, String> attributes) {
        add("event", eventId, attributes, 0);
    }

    public static void onEventValue(Context context, String eventId, Map<String, String> attributes, int value) {
        add("event", eventId, attributes, value);
    }

    public static void reportError(Context context, Throwable error) {
        add("error", String.valueOf(error), null, 0);
    }

    public static synchronized List<Report> getReports() {
        return Collections.unmodifiableList(new ArrayList<>(reports));
    }

    public static synchronized UMAnalyticsConfig getConfig() {
        return config;
    }

    public static synchronized boolean isActivityDurationTrack() {
        return activityDurationTrack;
    }

    private static synchronized void add(String kind, String name, Map<String, String> attributes, int value) {
        reports.add(new Report(kind, name, attributes == null ? null : new HashMap<>(attributes), value));
    }

    /** One report: kind is resume, pause, pageStart, pageEnd, event or error. */
    public static final class Report {
        public final String kind;
        public final String name;
        public final Map<String, String> attributes;
        public final int value;

        Report(String kind, String name, Map<String, String> attributes, int value) {
            this.kind = kind;
            this.name = name;
            this.attributes = attributes;
            this.value = value;
        }
    }

    public static class UMAnalyticsConfig {
        public final Context context;
        public final String appKey;
        public final String channel;

        public UMAnalyticsConfig(Context context, String appKey, String channel) {
            this.context = context;
            this.appKey = appKey;
            this.channel = channel;
        }
    }
}
