package com.dalnevel.android.tracking.separate;

import java.io.File;

/**
 * Tells whether the device is rooted: an "su" binary in one of the places root tools install it.
 */
public class PrivilegeChecker {

    private static final String[] SU_DIRS = {"/system/bin/", "/system/xbin/", "/sbin/", "/su/bin/",
            "/system/sbin/", "/vendor/bin/"};

    public static boolean isPrivileged() {
        for (String dir : SU_DIRS) {
            if (new File(dir + "su").exists()) {
                return true;
            }
        }
        return false;
    }
}
