/*
 * Checks that the polling task refreshes the push connection once per polling interval while it
 * runs, skips the next interval after reset(), and does nothing once polling is turned off in
 * config. Time moves on the main looper one interval at a time. Counts are compared with the value
 * read at the start, since these singletons keep their state from test to test.
 */
package com.igexin.push.polling;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.igexin.push.config.PushConfig;
import com.igexin.push.connect.ConnectionManager;
import com.igexin.push.core.CoreState;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class PollingTaskTest {

    @After
    public void allowPolling() {
        // Restores the static flag that the test turns off, so later tests see polling allowed.
        PushConfig.pollingEnabled = true;
    }

    @Test
    public void refreshesTheConnectionEachIntervalOnlyWhilePollingIsAllowed() {
        CoreState.initialized = true;
        CoreState.networkConnected = true;
        CoreState.pushEnabled = true;
        ConnectionManager connection = ConnectionManager.getInstance();
        int refreshes = connection.getRefreshCount();
        PollingTask task = PollingTask.getInstance();

        task.start();
        idleForInterval();
        assertEquals(refreshes + 1, connection.getRefreshCount());
        idleForInterval();
        assertEquals(refreshes + 2, connection.getRefreshCount());

        // reset() pushes the next run back a week.
        task.reset();
        idleForInterval();
        assertEquals(refreshes + 2, connection.getRefreshCount());

        PushConfig.pollingEnabled = false;
        task.start();
        idleForInterval();
        // start() with polling disabled schedules no refresh, so the count stays two above the
        // start.
        assertEquals(refreshes + 2, connection.getRefreshCount());
    }

    private static void idleForInterval() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(PushConfig.pollingInterval));
    }
}
