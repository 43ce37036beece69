/*
 * Holds the account's asset figures as read-only text: the class has only private String fields
 * and a getter for each, with no setters, constructor or parsing. Callers get the strings back
 * exactly as stored and must parse them themselves, for example with NumberUtils, which counts
 * text that is not a number as zero.
 */
package com.renbetec.trade.bean;

/**
 * The legacy account's assets (USER_ASSET): available, frozen and loaned amounts of cny, btc and
 * ltc, and the total and net value in cny, all as display strings.
 */
public class UserAsset {
    /**
     * No code in the class assigns these fields, so each getter returns null unless the object is
     * filled from outside the class, for example by reflection.
     */
    private String total;
    private String net_asset;
    private String available_display;
    private String available_btc_display;
    private String available_ltc_display;
    private String frozen_display;
    private String frozen_btc_display;
    private String frozen_ltc_display;
    private String loan_display;
    private String loan_btc_display;
    private String loan_ltc_display;

    public String getTotal() {
        return total;
    }

    public String getNet_asset() {
        return net_asset;
    }

    public String getAvailable_display() {
        return available_display;
    }

    public String getAvailable_btc_display() {
        return available_btc_display;
    }

    public String getAvailable_ltc_display() {
        return available_ltc_display;
    }

    public String getFrozen_display() {
        return frozen_display;
    }

    public String getFrozen_btc_display() {
        return frozen_btc_display;
    }

    public String getFrozen_ltc_display() {
        return frozen_ltc_display;
    }

    public String getLoan_display() {
        return loan_display;
    }

    public String getLoan_btc_display() {
        return loan_btc_display;
    }

    public String getLoan_ltc_display() {
        return loan_ltc_display;
    }
}
