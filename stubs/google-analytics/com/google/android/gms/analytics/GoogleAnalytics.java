/*
 * Stand-in for Google Analytics (served by no registry here). Nothing is sent anywhere: trackers
 * keep the hits the app sends (see Tracker.getHits()).
 */
package com.google.android.gms.analytics;

import android.content.Context;

public class GoogleAnalytics {
    private static GoogleAnalytics instance;

    private int localDispatchPeriod = 1800;

    public static synchronized GoogleAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new GoogleAnalytics();
        }
        return instance;
    }

    /** A tracker for the given tracker configuration (an xml resource). */
    public Tracker newTracker(int configResId) {
        return new Tracker(configResId);
    }

    public void setLocalDispatchPeriod(int seconds) {
        localDispatchPeriod = seconds;
    }

    public int getLocalDispatchPeriod() {
        return localDispatchPeriod;
    }
}
