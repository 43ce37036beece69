/*
 * Stand-in for the Getui push SDK's timer task base (SDK internals, served by no registry). A task
 * runs on TaskManager's thread after its delay; setDelay reschedules a task that TaskManager holds,
 * and a repeating task runs again after its delay.
 */
package com.igexin.push.polling;

import com.igexin.base.core.task.TaskManager;

import java.util.concurrent.TimeUnit;

public abstract class BaseTimerTask implements Runnable {
    protected boolean repeating;
    private long delayMillis;

    protected BaseTimerTask(long delayMillis) {
        this.delayMillis = delayMillis;
    }

    public void setDelay(long delay, TimeUnit unit) {
        delayMillis = unit.toMillis(delay);
        TaskManager.getInstance().reschedule(this);
    }

    public long getDelay() {
        return delayMillis;
    }

    protected abstract void execute();

    public abstract int getVersion();

    @Override
    public final void run() {
        execute();
        if (repeating) {
            TaskManager.getInstance().reschedule(this);
        }
    }
}
