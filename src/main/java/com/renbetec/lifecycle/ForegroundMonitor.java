package com.renbetec.lifecycle;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.renbetec.account.helper.AccountHelper;
import com.renbetec.login.helper.LoginNavigator;

/**
 * Tracks how long the app stays paused and expires the account session after more than two
 * minutes of idle time.
 */
public class ForegroundMonitor implements Application.ActivityLifecycleCallbacks {

  private static ForegroundMonitor instance = new ForegroundMonitor();
  private long pausedAt;
  private long maxIdleTime;
  private boolean locked;

  private ForegroundMonitor() {
  }

  public static ForegroundMonitor getInstance() {
    return instance;
  }

  @Override public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
  }

  @Override public void onActivityStarted(Activity activity) {

  }

  @Override public void onActivityResumed(Activity activity) {
    // Keeps the longest gap seen since unlock(). One pause over the limit therefore expires the
    // session on every later resume until unlock() resets it.
    maxIdleTime = Math.max(System.currentTimeMillis() - pausedAt, maxIdleTime);
    // The limit is 2 * 60 * 1000 = 120000 ms. A 3 minute pause gives 180000, which expires the
    // session.
    if (maxIdleTime > 2 * 60 * 1000) {
      AccountHelper.getInstance().expireSession();
    }
  }

  @Override public void onActivityPaused(Activity activity) {
    pausedAt = System.currentTimeMillis();
  }

  @Override public void onActivityStopped(Activity activity) {

  }

  @Override public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

  }

  @Override public void onActivityDestroyed(Activity activity) {

  }

  /**
   * While locked, login is never reported as required.
   */
  public boolean isLoginRequired(Activity activity) {
    return !locked && LoginNavigator.needsLogin(activity, null);
  }

  /**
   * Locking expires the session at once. unlock() clears the idle record so the next resume starts
   * fresh.
   */
  public void lock() {
    this.locked = true;
    AccountHelper.getInstance().expireSession();
  }

  public void unlock() {
    this.maxIdleTime = 0;
    this.locked = false;
  }

  /**
   * Checks the login and session state of the account.
   *
   * @param activity Context to verify if login is needed
   * @param callback Run when no login is needed but the session is no longer valid
   * @return true if no login is needed and the session is valid
   */
  public boolean runIfLoggedIn(Activity activity, Callback callback) {
    // Login is checked first, so the callback runs only for a logged-in user whose session is
    // invalid.
    if (isLoginRequired(activity)) {
      return false;
    }
    if (!AccountHelper.getInstance().isSessionValid()) {
      if (callback != null) {
        callback.run();
      }
      return false;
    }
    return true;
  }

  public boolean check(Activity activity, Callback callback) {
    return runIfLoggedIn(activity, callback);
  }

  public interface Callback {
    void run();
  }
}
