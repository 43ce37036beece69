package com.renbetec.testing;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Handler;
import android.os.Looper;

import org.greenrobot.eventbus.EventBus;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.function.BooleanSupplier;

/**
 * Runs the main looper until a condition holds: network results arrive on background threads and
 * are handed to the main thread. The looper's clock moves on with the wait (10 ms a round), so
 * delayed tasks run too. Fails after 10 seconds.
 */
public final class MainLooperWait {
    private MainLooperWait() {
    }

    public static void until(String what, BooleanSupplier condition) {
        wakeEventBus();
        long end = System.currentTimeMillis() + 10_000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting for " + what);
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                fail("interrupted waiting for " + what);
            }
        }
    }

    /**
     * Robolectric empties the main looper between tests. An event posted to the main thread from a
     * background thread just then leaves EventBus's main-thread poster waiting for a message that
     * is gone, and no later event from a background thread reaches the main thread. One more
     * message lets it deliver what waits (with nothing waiting it does nothing).
     */
    private static void wakeEventBus() {
        try {
            Field poster = EventBus.class.getDeclaredField("mainThreadPoster");
            poster.setAccessible(true);
            ((Handler) poster.get(EventBus.getDefault())).sendEmptyMessage(0);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
