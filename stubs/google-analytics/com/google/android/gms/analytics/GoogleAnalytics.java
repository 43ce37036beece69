/*
 * Stand-in for Google Analytics (served by no registry here). Nothing is sent anywhere: trackers
 * keep the hits the app sends (see getTrackers() and Tracker.getHits()).
 */
package com.google.android.gms.analytics;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class GoogleAnalytics {
    private static GoogleAnalytics instance;

    private final List<Tracker> trackers = new ArrayList<>();

    public static synchronized GoogleAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new GoogleAnalytics();
        }
        return instance;
    }

    /** A tracker for the given tracker configuration (an xml resource). */
    public synchronized Tracker newTracker(int configResId) {
        Tracker tracker = new Tracker();
        trackers.add(tracker);
        return tracker;
    }

    /** The trackers made so far, oldest first. */
    public synchronized List<Tracker> getTrackers() {
        return new ArrayList<>(trackers);
    }

    /** Hits are kept, never dispatched, so there is no period to keep. */
    public void setLocalDispatchPeriod(int seconds) {
    }
}
