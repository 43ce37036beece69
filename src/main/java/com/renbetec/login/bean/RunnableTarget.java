/*
 * A login target that ignores the activity passed to show and runs the stored task. The trader
 * flag is returned as given.
 */
package com.renbetec.login.bean;

import android.app.Activity;

import java.io.Serializable;

/**
 * Runs a task once the user is logged in.
 */
public class RunnableTarget implements LoginTarget, Serializable {
    /**
     * Has to be Serializable for the whole target to serialize. A lambda qualifies only when
     * RunnableParams is its target type.
     */
    private final RunnableParams task;
    private final boolean allowTrader;

    public RunnableTarget(RunnableParams task, boolean allowTrader) {
        this.task = task;
        this.allowTrader = allowTrader;
    }

    @Override
    public void show(Activity activity) {
        task.run();
    }

    @Override
    public boolean allowTrader() {
        return allowTrader;
    }

    public interface RunnableParams extends Serializable {
        void run();
    }
}
