package com.renbetec.login.helper;

import android.app.Activity;

import com.renbetec.cn.R;
import com.renbetec.utils.ToastUtils;

/**
 * Leaving the app from the main screen: back twice within two seconds, or an intent with the exit
 * flag.
 */
public class AppExit {
    private static final long EXIT_INTERVAL = 2000;
    private static long lastBackPressed;

    public static void handleBackPressed(Activity activity) {
        long now = System.currentTimeMillis();
        if (now - lastBackPressed < EXIT_INTERVAL) {
            lastBackPressed = 0;
            exit(activity);
        } else {
            lastBackPressed = now;
            ToastUtils.show(activity, R.string.session_press_back_again);
        }
    }

    public static void exit(Activity activity) {
        activity.finish();
    }
}
