package com.renbetec.app.device;

import android.os.Build;
import android.provider.Settings;

import com.renbetec.app.HuobiApplication;

/**
 * What the requests tell the server about this phone.
 */
public class DeviceInfo {

    /** The Android id of this install ("" when the system has none). */
    public static String getDeviceId() {
        String id = Settings.Secure.getString(HuobiApplication.getContext().getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }

    public static String getPhoneOs() {
        return "Android " + Build.VERSION.RELEASE;
    }

    public static String getPhoneName() {
        return Build.MANUFACTURER + " " + Build.MODEL;
    }
}
