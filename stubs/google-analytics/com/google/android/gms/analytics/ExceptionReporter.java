/*
 * Stand-in for Google Analytics' uncaught-exception reporter (served by no registry here): when
 * the tracker reports exceptions, an uncaught one is kept on the tracker as an exception hit
 * described by the parser, then the previous handler runs.
 */
package com.google.android.gms.analytics;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class ExceptionReporter implements Thread.UncaughtExceptionHandler {
    private final Tracker tracker;
    private final Thread.UncaughtExceptionHandler previous;
    private StandardExceptionParser parser;

    public ExceptionReporter(Tracker tracker, Thread.UncaughtExceptionHandler previous, Context context) {
        this.tracker = tracker;
        this.previous = previous;
        this.parser = new StandardExceptionParser(context, null);
    }

    public void setExceptionParser(StandardExceptionParser parser) {
        this.parser = parser;
    }

    @Override
    public void uncaughtException(Thread thread, Throwable throwable) {
        if (tracker.isExceptionReporting()) {
            Map<String, String> hit = new HashMap<>();
            hit.put("&t", "exception");
            hit.put("&exd", parser.getDescription(thread.getName(), throwable));
            hit.put("&exf", "1");
            tracker.send(hit);
        }
        if (previous != null) {
            previous.uncaughtException(thread, throwable);
        }
    }
}
