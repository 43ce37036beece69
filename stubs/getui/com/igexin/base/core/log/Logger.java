/* Stand-in for the Getui push SDK's logger (SDK internals, served by no registry): writes to logcat. */
package com.igexin.base.core.log;

import android.util.Log;

public class Logger {
    public static void log(String message) {
        Log.d("PushSDK", message);
    }
}
