/*
 * Stand-in for the Getui push SDK's task scheduler (SDK internals, served by no registry): runs
 * timer tasks on the main looper after their delay.
 */
package com.igexin.base.core.task;

import android.os.Handler;
import android.os.Looper;

import com.igexin.push.polling.BaseTimerTask;

import java.util.HashSet;
import java.util.Set;

public class TaskManager {
    private static final TaskManager INSTANCE = new TaskManager();

    private final Set<BaseTimerTask> held = new HashSet<>();
    private Handler handler;

    public static TaskManager getInstance() {
        return INSTANCE;
    }

    /**
     * Runs the task at once (runNow) or after its delay. A held task (hold) stays here after it
     * runs, so that a later setDelay schedules it again.
     */
    public synchronized void addTask(BaseTimerTask task, boolean runNow, boolean hold) {
        if (hold) {
            held.add(task);
        }
        post(task, runNow ? 0 : task.getDelay());
    }

    /** Runs a held (or repeating) task again after its current delay. */
    public synchronized void reschedule(BaseTimerTask task) {
        if (held.contains(task)) {
            post(task, task.getDelay());
        }
    }

    private void post(BaseTimerTask task, long delay) {
        if (handler == null || handler.getLooper() != Looper.getMainLooper()) {
            handler = new Handler(Looper.getMainLooper());
        }
        handler.removeCallbacks(task);
        handler.postDelayed(task, delay);
    }
}
