/*
 * Stand-in for the Getui push SDK's connection (SDK internals, served by no registry; there is no
 * push server here): refresh() drops the connection so that it is made again (ConnectTimerTask),
 * and counts it.
 */
package com.igexin.push.connect;

import com.igexin.base.core.log.Logger;

public class ConnectionManager {
    private static final ConnectionManager INSTANCE = new ConnectionManager();

    private int refreshCount;

    public static ConnectionManager getInstance() {
        return INSTANCE;
    }

    public synchronized void refresh() {
        refreshCount++;
        Logger.log("ConnectionManager|refresh " + refreshCount);
    }

    public void connect() {
        Logger.log("ConnectionManager|connect");
    }

    public synchronized int getRefreshCount() {
        return refreshCount;
    }
}
