package com.renbetec.baselib.util;

import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;

/**
 * Runs tasks on the main thread, now, after a delay or every period until removed.
 */
public class TaskScheduler {
    private static final TaskScheduler INSTANCE = new TaskScheduler();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Map<Runnable, Runnable> repeating = new HashMap<>();

    public static TaskScheduler getInstance() {
        return INSTANCE;
    }

    public void post(Runnable task) {
        handler.post(task);
    }

    public void postDelayed(Runnable task, long delayMillis) {
        handler.postDelayed(task, delayMillis);
    }

    /** Runs the task every period, the first time one period from now, until it is removed. */
    public void schedule(final Runnable task, final long periodMillis) {
        Runnable repeat = new Runnable() {
            @Override
            public void run() {
                task.run();
                if (repeating.get(task) == this) {
                    handler.postDelayed(this, periodMillis);
                }
            }
        };
        remove(task);
        repeating.put(task, repeat);
        handler.postDelayed(repeat, periodMillis);
    }

    public void remove(Runnable task) {
        handler.removeCallbacks(task);
        Runnable repeat = repeating.remove(task);
        if (repeat != null) {
            handler.removeCallbacks(repeat);
        }
    }

    public void cancel(Runnable task) {
        remove(task);
    }
}
