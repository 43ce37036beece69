/*
 * Reports account and trade events to a tracking SDK through static calls. init must run first. It
 * gives the SDK the context, app key and post-back server, then sets the channel from ChannelUtils
 * and a cache size. Each report method passes a fixed event name and fills only the fields it has,
 * leaving the rest null, false or empty.
 */
package com.renbetec.statistics;

import android.content.Context;

import com.renbetec.utils.ChannelUtils;
import com.dalnevel.android.tracking.sdk.MaxentTracking;

public class MaxentTrackerHelper {
    /**
     * The events go to the post-back server of the setting "renbetec.tracking" (the tests and
     * ./start point it at this machine), by default the tracking service's own.
     */
    public static void init(Context context) {
        MaxentTracking.init(context, "YOUR_MAXENT_APP_KEY", System.getProperty("renbetec.tracking", "https://trk.mxtrk.com"));
        MaxentTracking.setChannel(ChannelUtils.getChannel());
        MaxentTracking.setCacheSize(5);
    }

    public static void trackRegister(String userid, String email) {
        // The email goes into several argument positions. It is also passed to createAddress,
        // whose other arguments are all empty strings.
        MaxentTracking.reportCreateAccount("tick_register", userid, null, null, null, email,
                null, MaxentTracking.createAddress("", "", "", "",
                "", "", "", email, ""), null, null, email, false, false, null, null);
    }

    public static void trackLogin(String userid, boolean success) {
        // true maps to LoginStatus.SUCCESS and false to LoginStatus.FAILURE.
        MaxentTracking.reportLogin("tick_login", userid,
                success ? MaxentTracking.LoginStatus.SUCCESS : MaxentTracking.LoginStatus.FAILURE, null);
    }

    public static void trackLogout() {
        MaxentTracking.reportLogout("tick_logout", null);
    }

    public static void trackTrade(String id) {
        // Only the trade id is supplied; every other argument is null.
        MaxentTracking.reportTransaction("tick_trade", null, null, null, null, id,
                null, null, null, null, null, null);
    }
}
