/*
 * Checks the idle-session rule of ForegroundMonitor with a user logged in. A pause and resume 100
 * seconds apart keeps the session, one 3 minutes apart ends it, and a new login makes it valid
 * again. ShadowSystemClock moves the clock between pause and resume, so no real time passes.
 */
package com.renbetec.lifecycle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.renbetec.account.helper.AccountHelper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;

/** The monitor is instrumented so that its clock is the looper's clock, which the test moves on. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.renbetec.lifecycle")
public class ForegroundMonitorTest {

    @After
    public void logOut() {
        // Logging out after each test keeps the account singleton from carrying a session into the
        // next test.
        AccountHelper.getInstance().logout();
    }

    @Test
    public void sessionExpiresAfterMoreThanTwoIdleMinutesUntilTheNextLogin() {
        ActivityController<Activity> screen = Robolectric.buildActivity(Activity.class).setup();
        AccountHelper.getInstance().login("token", "10001");
        // A one-element array lets the lambdas below count their runs, since a lambda can only
        // capture effectively final locals.
        int[] expiredRuns = new int[1];

        screen.pause();
        ShadowSystemClock.advanceBy(Duration.ofSeconds(100));
        screen.resume();
        assertTrue(ForegroundMonitor.getInstance().runIfLoggedIn(screen.get(), () -> expiredRuns[0]++));

        screen.pause();
        ShadowSystemClock.advanceBy(Duration.ofMinutes(3));
        screen.resume();
        assertFalse(AccountHelper.getInstance().isSessionValid());
        assertFalse(ForegroundMonitor.getInstance().runIfLoggedIn(screen.get(), () -> expiredRuns[0]++));
        // The count is 1 after two calls because only the call made while the session was valid
        // ran its action.
        assertEquals(1, expiredRuns[0]);

        AccountHelper.getInstance().login("token2", "10001");
        screen.pause();
        screen.resume();
        assertTrue(AccountHelper.getInstance().isSessionValid());
    }
}
