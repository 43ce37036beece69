package com.renbetec.login.helper;

import android.app.Activity;

import com.renbetec.account.helper.AccountHelper;
import com.renbetec.login.bean.LoginTarget;
import com.renbetec.login.ui.UserLoginActivity;

/**
 * Login-gated navigation: a logged-in user goes straight to the target, anyone else to the login
 * screen first, which shows the target after a successful login. The target waits here, in
 * memory, while the login screen is open.
 */
public class LoginNavigator {
    private static LoginTarget pendingTarget;

    public static void startLogin(Activity activity) {
        startLogin(activity, null);
    }

    public static void startLogin(Activity activity, LoginTarget target) {
        pendingTarget = target;
        UserLoginActivity.start(activity);
    }

    public static void navigate(Activity activity, LoginTarget target) {
        startLoginIfNeeded(activity, target);
    }

    public static void checkLogin(Activity activity, LoginTarget target) {
        startLoginIfNeeded(activity, target);
    }

    public static void showWithLogin(Activity activity, LoginTarget target) {
        startLoginIfNeeded(activity, target);
    }

    public static void navigateToLogin(Activity activity, LoginTarget target) {
        startLoginIfNeeded(activity, target);
    }

    /**
     * Shows the target (if any) to a logged-in user; otherwise opens the login screen.
     *
     * @return true when the login screen was opened
     */
    public static boolean startLoginIfNeeded(Activity activity, LoginTarget target) {
        if (AccountHelper.getInstance().isLoggedIn()) {
            if (target != null) {
                target.show(activity);
            }
            return false;
        }
        startLogin(activity, target);
        return true;
    }

    /**
     * True when nobody is logged in. Opens nothing.
     */
    public static boolean needsLogin(Activity activity, LoginTarget target) {
        return !AccountHelper.getInstance().isLoggedIn();
    }

    /**
     * A logged-in user whose session has expired (idle too long) logs in again first.
     *
     * @return true when the login screen was opened
     */
    public static boolean checkAndNavigate(Activity activity, LoginTarget target) {
        if (AccountHelper.getInstance().isLoggedIn() && !AccountHelper.getInstance().isSessionValid()) {
            startLogin(activity, target);
            return true;
        }
        if (target != null) {
            target.show(activity);
        }
        return false;
    }

    /**
     * Called by the login screen after a successful login: shows the waiting target, once.
     */
    public static void onLoggedIn(Activity activity) {
        LoginTarget target = pendingTarget;
        pendingTarget = null;
        if (target != null) {
            target.show(activity);
        }
    }
}
