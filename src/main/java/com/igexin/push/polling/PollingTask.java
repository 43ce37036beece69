/*
 * Repeating timer task that re-arms itself with the polling interval each time it fires. It polls
 * only when the core is initialized, connected, push-enabled, not stopped, outside the silent
 * period and allowed to poll; it then refreshes the connection and starts the connect timer. start
 * registers the task with the task manager the first time it is called, then schedules it. reset
 * pushes the next run out to one week.
 */
package com.igexin.push.polling;

import com.igexin.base.core.log.Logger;
import com.igexin.base.core.task.TaskManager;
import com.igexin.push.config.PushConfig;
import com.igexin.push.connect.ConnectionManager;
import com.igexin.push.core.CoreState;
import com.igexin.push.util.PushUtils;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

public class PollingTask extends BaseTimerTask {
    /**
     * Read once, when the object is constructed, so later changes to PushConfig.pollingInterval do
     * not affect this instance.
     */
    private long interval = PushConfig.pollingInterval;

    /**
     * 任务启动状态
     */
    private AtomicBoolean started = new AtomicBoolean(false);

    public PollingTask() {
        // The initial delay of 604800000 ms equals 7 days (7 × 24 × 3600 × 1000).
        super(604800000L);
        repeating = true;
    }


    private void schedule(long interval) {
        setDelay(interval, TimeUnit.MILLISECONDS);
    }

    public static PollingTask getInstance() {
        return PollingTaskHolder.instance;
    }

    @Override
    protected void execute() {
        // Re-arming happens before the checks, so the task keeps firing even when the conditions
        // below fail.
        setDelay(interval, TimeUnit.MILLISECONDS);
        boolean inSilentPeriod = PushUtils.isInSilentPeriod(System.currentTimeMillis());
        if (!CoreState.stopped && CoreState.initialized && CoreState.networkConnected && CoreState.pushEnabled && !CoreState.stopped
                && !inSilentPeriod && PushUtils.isPollingAllowed()) {
            Logger.log("PollingTimerTask" + "|run = " + true);
            ConnectionManager.getInstance().refresh();
            CoreState.flowControlInterval = 100L;
            ConnectTimerTask.getInstance().start();
        }
    }

    @Override
    public int getVersion() {
        return 20160629;
    }

    public void start() {
        // The task is added to the manager only once; later calls only reschedule it with the
        // interval.
        if (!started.get()) {
            TaskManager.getInstance().addTask(this,false,true);
            started.set(true);
        }
        schedule(interval);
    }

    public void reset() {
        // Sets the next run one week away, the same delay the constructor uses.
        setDelay(604800000L, TimeUnit.MILLISECONDS);
    }
}
