/*
 * Stand-in for Google Analytics' Tracker (served by no registry here), under the names the app
 * calls: a(boolean) turns exception reporting on or off, a(String) sets the screen name. Each hit
 * sent is kept, merged with the values set on the tracker ("&uid", "&cd" for the screen name).
 */
package com.google.android.gms.analytics;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Tracker {
    private final Map<String, String> values = new HashMap<>();
    private final List<Map<String, String>> hits = new ArrayList<>();
    private boolean exceptionReporting;

    public synchronized void set(String key, String value) {
        values.put(key, value);
    }

    public void a(boolean enableExceptionReporting) {
        exceptionReporting = enableExceptionReporting;
    }

    public void a(String screenName) {
        set("&cd", screenName);
    }

    public synchronized void send(Map<String, String> hit) {
        Map<String, String> sent = new HashMap<>(values);
        sent.putAll(hit);
        hits.add(sent);
    }

    public synchronized List<Map<String, String>> getHits() {
        return new ArrayList<>(hits);
    }

    public boolean isExceptionReporting() {
        return exceptionReporting;
    }
}
