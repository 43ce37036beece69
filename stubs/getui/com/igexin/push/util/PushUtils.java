/* Stand-in for the Getui push SDK's helpers (SDK internals, served by no registry), read from PushConfig. */
package com.igexin.push.util;

import com.igexin.push.config.PushConfig;

import java.util.Calendar;

public class PushUtils {
    /** True when the local hour of the given time falls in the daily silent period. */
    public static boolean isInSilentPeriod(long timeMillis) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(timeMillis);
        int hoursIn = (calendar.get(Calendar.HOUR_OF_DAY) - PushConfig.silentBeginHour + 24) % 24;
        return hoursIn < PushConfig.silentHours;
    }

    public static boolean isPollingAllowed() {
        return PushConfig.pollingEnabled;
    }
}
