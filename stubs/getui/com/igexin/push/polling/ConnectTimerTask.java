/*
 * Stand-in for the Getui push SDK's reconnect timer (SDK internals, served by no registry): start()
 * connects again after the flow-control interval, unless push was stopped meanwhile.
 */
package com.igexin.push.polling;

import com.igexin.base.core.task.TaskManager;
import com.igexin.push.connect.ConnectionManager;
import com.igexin.push.core.CoreState;

import java.util.concurrent.TimeUnit;

public class ConnectTimerTask extends BaseTimerTask {
    private static final ConnectTimerTask INSTANCE = new ConnectTimerTask();

    private ConnectTimerTask() {
        super(0L);
    }

    public static ConnectTimerTask getInstance() {
        return INSTANCE;
    }

    public void start() {
        setDelay(CoreState.flowControlInterval, TimeUnit.MILLISECONDS);
        TaskManager.getInstance().addTask(this, false, false);
    }

    @Override
    protected void execute() {
        if (!CoreState.stopped) {
            ConnectionManager.getInstance().connect();
        }
    }

    @Override
    public int getVersion() {
        return 1;
    }
}
