package com.renbetec.constants;

public class AppConstants {
    /**
     * Fragment argument (boolean): false for a fragment shown without a title bar of its own.
     */
    public static final String ARG_SHOW_TITLE_BAR = "show_title_bar";
    /**
     * Fragment argument (boolean): true to load the data when the fragment is first shown.
     */
    public static final String ARG_LAZY_LOAD = "lazy_load";
    /**
     * The Umeng app key, DES-encrypted, that AnalyticsHelper passes to CryptoUtils.decryptDes (empty).
     */
    public static final String ENCRYPTED_UMENG_KEY = "";
}
