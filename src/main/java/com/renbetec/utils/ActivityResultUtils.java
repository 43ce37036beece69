package com.renbetec.utils;

/**
 * Told of the results of the pages the trade screens open (login, KYC, deposit). Nothing in the
 * app reads anything back from it, so it keeps no state.
 */
public class ActivityResultUtils {

    public static void handleResult(int requestCode, int resultCode) {
    }

    public static void onActivityResult(int requestCode, int resultCode) {
        handleResult(requestCode, resultCode);
    }
}
