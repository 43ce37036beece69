package com.renbetec.constants;

/**
 * Guide pages of the deposit and withdraw lists, on the web server that ApiUrls points at.
 */
public class UrlConstants {
    private static final String WEB = ApiUrls.OLD_BASE_URL + "web/";

    public static final String DEPOSIT_PAGE_DEPOSIT_GUIDE = WEB + "deposit_guide";
    public static final String DEPOSIT_PAGE_WITHDRAW_GUIDE = WEB + "withdraw_guide";
    public static final String DEPOSIT_PAGE_FEE_GUIDE = WEB + "fee_guide";
    public static final String WITHDRAW_PAGE_DEPOSIT_GUIDE = DEPOSIT_PAGE_DEPOSIT_GUIDE;
    public static final String WITHDRAW_PAGE_WITHDRAW_GUIDE = DEPOSIT_PAGE_WITHDRAW_GUIDE;
    public static final String WITHDRAW_PAGE_FEE_GUIDE = DEPOSIT_PAGE_FEE_GUIDE;
}
