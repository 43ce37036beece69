package com.renbetec.utils;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.renbetec.app.HuobiApplication;

import java.util.HashMap;
import java.util.Map;

/**
 * The distribution channel of this build: the manifest's meta-data UMENG_CHANNEL, "official"
 * without one.
 */
public class ChannelUtils {
    /**
     * utm_source sent with the update check, per channel.
     */
    public static final Map<String, String> UTM_SOURCES = new HashMap<>();

    static {
        UTM_SOURCES.put("official", "official");
        UTM_SOURCES.put("google", "google_play");
    }

    public static String getChannel() {
        try {
            HuobiApplication app = HuobiApplication.getInstance();
            ApplicationInfo info = app.getPackageManager()
                    .getApplicationInfo(app.getPackageName(), PackageManager.GET_META_DATA);
            String channel = info.metaData == null ? null : info.metaData.getString("UMENG_CHANNEL");
            return channel == null ? "official" : channel;
        } catch (PackageManager.NameNotFoundException e) {
            return "official";
        }
    }
}
