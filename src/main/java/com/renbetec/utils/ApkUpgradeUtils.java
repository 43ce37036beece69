package com.renbetec.utils;

import android.text.TextUtils;

/**
 * The download link of a newer app version, as the last update check found it.
 */
public class ApkUpgradeUtils {
    private static String downloadUrl;

    public static void setDownloadUrl(String url) {
        downloadUrl = url;
    }

    public static String getDownloadUrl() {
        return downloadUrl;
    }

    public static boolean hasUpgrade() {
        return !TextUtils.isEmpty(downloadUrl);
    }
}
