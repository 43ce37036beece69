/*
 * Stand-in for Umeng's analytics agent (served by no registry here). Nothing is sent anywhere:
 * every report the app makes (session resumes and pauses, page starts and ends, events, errors) is
 * kept in order, by kind and name, and can be read back with getReports().
 */
package com.umeng.analytics;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class MobclickAgent {
    private static final List<Report> reports = new ArrayList<>();

    /** Nothing is sent, so there is no app key or channel to keep. */
    public static void startWithConfigure(UMAnalyticsConfig configure) {
    }

    /** Activities are never tracked on their own here; the app reports its pages itself. */
    public static void openActivityDurationTrack(boolean open) {
    }

    public static void onResume(Context context) {
        add("resume", context.getClass().getName());
    }

    public static void onPause(Context context) {
        add("pause", context.getClass().getName());
    }

    public static void onPageStart(String pageName) {
        add("pageStart", pageName);
    }

    public static void onPageEnd(String pageName) {
        add("pageEnd", pageName);
    }

    public static void onEvent(Context context, String eventId) {
        add("event", eventId);
    }

    public static void onEvent(Context context, String eventId, Map<String, String> attributes) {
        add("event", eventId);
    }

    public static void onEventValue(Context context, String eventId, Map<String, String> attributes, int value) {
        add("event", eventId);
    }

    public static void reportError(Context context, Throwable error) {
        add("error", String.valueOf(error));
    }

    public static synchronized List<Report> getReports() {
        return Collections.unmodifiableList(new ArrayList<>(reports));
    }

    private static synchronized void add(String kind, String name) {
        reports.add(new Report(kind, name));
    }

    /** One report: kind is resume, pause, pageStart, pageEnd, event or error. */
    public static final class Report {
        public final String kind;
        public final String name;

        Report(String kind, String name) {
            this.kind = kind;
            this.name = name;
        }
    }

    public static class UMAnalyticsConfig {
        public UMAnalyticsConfig(Context context, String appKey, String channel) {
        }
    }
}
