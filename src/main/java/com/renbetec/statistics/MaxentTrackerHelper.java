package com.renbetec.statistics;

import android.content.Context;

import com.renbetec.utils.ChannelUtils;
import com.dalnevel.android.tracking.sdk.MaxentTracking;

/**
 * Static helpers that each pass one fixed "tick_" event name to MaxentTracking.
 */
public class MaxentTrackerHelper {
    public static void init(Context context) {
        MaxentTracking.a(context, "YOUR_MAXENT_APP_KEY", "https://trk.mxtrk.com");
        MaxentTracking.a(ChannelUtils.getChannel());
        MaxentTracking.a(5);
    }

    public static void trackRegister(String userid, String email) {
        // The email is passed in several positions. All other fields are null, false or empty
        // strings.
        MaxentTracking.a("tick_register", userid, null, null, null, email,
                null, MaxentTracking.a("", "", "", "",
                "", "", "", email, ""), null, null, email, false, false, null, null);
    }

    public static void trackLogin(String userid, boolean success) {
        MaxentTracking.a("tick_login", userid,
                success ? MaxentTracking.LoginStatus.SUCCESS : MaxentTracking.LoginStatus.FAILURE, null);
    }

    public static void trackLogout() {
        MaxentTracking.a("tick_logout", null);
    }

    public static void trackTrade(String id) {
        MaxentTracking.a("tick_trade", null, null, null, null, id,
                null, null, null, null, null, null);
    }
}
