/*
 * Holds every server address as a mutable static string, all derived in setServer from one base
 * URL. The static block runs setServer once, and any later call overwrites every field. Values
 * already copied elsewhere keep the earlier base, such as UrlConstants.WEB, which is built from
 * OLD_BASE_URL when that class loads.
 */
package com.renbetec.constants;

import java.net.URI;

/**
 * Server addresses of the app. All of them come from one setting, the system property
 * "renbetec.server": the base URL of the exchange server (default http://localhost:8080). The old
 * form API, the dawn REST API and the web pages are on that port, the pro REST API on the next
 * port and the market WebSocket on the one after it.
 */
public class ApiUrls {
    public static String OLD_BASE_URL;
    public static String DAWN_BASE_URL;
    public static String PRO_BASE_URL;
    public static String WS_URL;

    /**
     * Several fields below hold the same address under different names, such as the five market
     * price fields, and setServer sets them together.
     */
    public static String UPDATE_URL;
    public static String TOP_NOTICE_URL;
    public static String ACTIVITY_LIST_URL;
    public static String BANNER_LIST_URL;
    public static String PRICE_ALERT_CONFIG;
    public static String EXCHANGE_CODES;
    public static String EXCHANGE_LIST;
    public static String EXCHANGE_LIST_URL;
    public static String MARKET_EXCHANGE_LIST;
    public static String EXCHANGE_PRICES_URL;
    public static String EXCHANGE_PRICE_LIST;
    public static String USER_ASSET;
    public static String BLUST_INFO;
    public static String FUND_TRANSFER_RECORDS;
    public static String LEVER_COUPON_LIST;
    public static String CURRENT_ORDERS;
    public static String ORDER_HISTORY_URL;
    public static String ORDER_DETAIL;
    public static String ORDER_CANCEL;
    public static String CANCEL_ORDER_URL;
    public static String PLAN_ORDER_LIST;
    public static String PLAN_ORDER_CANCEL;
    public static String CANCEL_PLAN_ORDER;
    public static String TOKEN_LOGIN_URL;

    public static String LOGIN_URL;
    public static String REGISTER_URL;
    public static String DEPOSIT_URL;
    public static String RECHARGE_PAGE_URL;
    public static String ENTRANCE_PAGE_URL;
    public static String COUPON_RULE_URL;
    public static String CREDIT_URL;
    /** The symbol pair is appended, e.g. SPOT_TRADE_URL + "cny_cny". */
    public static String SPOT_TRADE_URL;
    public static String BTC_CNY_URL;
    public static String LTC_CNY_URL;
    public static String KYC_URL;
    public static String VERIFY_URL;
    public static String TERMS_URL;
    public static String PRIVACY_URL;
    public static String FEE_URL;
    public static String HELP_URL;
    public static String TRADE_HELP_URL;
    public static String BITEX_HELP_URL;
    public static String BTC_HELP_URL;
    public static String LTC_HELP_URL;
    public static String ETH_HELP_URL;
    public static String VIRTUAL_ADDRESS_HELP_URL;

    static {
        // Runs at class load, so every field is set before any other code can read it.
        setServer(System.getProperty("renbetec.server", "http://localhost:8080"));
    }

    /**
     * Points every address at the server with the given base URL. Tests call it after starting
     * the server on a free port, before the app builds its clients.
     */
    public static void setServer(String base) {
        // URI.create throws IllegalArgumentException on a malformed base, and during the static
        // block that fails class initialisation.
        URI uri = URI.create(base);
        // Only https counts as secure, compared case-insensitively; a null scheme gives false.
        boolean secure = "https".equalsIgnoreCase(uri.getScheme());
        int port = uri.getPort() < 0 ? (secure ? 443 : 80) : uri.getPort();
        String host = uri.getScheme() + "://" + uri.getHost() + ":";
        String root = host + port + "/";
        // OLD_BASE_URL and DAWN_BASE_URL are the same root, so both reach one port.
        OLD_BASE_URL = root;
        DAWN_BASE_URL = root;
        PRO_BASE_URL = host + (port + 1) + "/";
        // The WebSocket scheme follows the base, wss for https and ws for anything else, with the
        // fixed path /ws.
        WS_URL = (secure ? "wss://" : "ws://") + uri.getHost() + ":" + (port + 2) + "/ws";

        // Each API path is appended to root, which already ends in a slash.
        UPDATE_URL = root + "app/update";
        TOP_NOTICE_URL = root + "app/top_notice";
        ACTIVITY_LIST_URL = root + "app/ads";
        BANNER_LIST_URL = root + "app/ads";
        PRICE_ALERT_CONFIG = root + "app/price_alert";
        EXCHANGE_CODES = root + "market/codes";
        EXCHANGE_LIST = root + "market/prices";
        EXCHANGE_LIST_URL = root + "market/prices";
        MARKET_EXCHANGE_LIST = root + "market/prices";
        EXCHANGE_PRICES_URL = root + "market/prices";
        EXCHANGE_PRICE_LIST = root + "market/prices";
        USER_ASSET = root + "account/user_asset";
        BLUST_INFO = root + "account/blust_info";
        FUND_TRANSFER_RECORDS = root + "account/fund_transfer_records";
        LEVER_COUPON_LIST = root + "account/lever_coupons";
        CURRENT_ORDERS = root + "order/current";
        ORDER_HISTORY_URL = root + "order/history";
        ORDER_DETAIL = root + "order/detail";
        ORDER_CANCEL = root + "order/cancel";
        CANCEL_ORDER_URL = root + "order/cancel";
        PLAN_ORDER_LIST = root + "plan/list";
        PLAN_ORDER_CANCEL = root + "plan/cancel";
        CANCEL_PLAN_ORDER = root + "plan/cancel";
        TOKEN_LOGIN_URL = root + "user/token_login";

        // Web pages share the base port under the web/ prefix, with no trailing slash except on
        // SPOT_TRADE_URL.
        String web = root + "web/";
        LOGIN_URL = web + "login";
        REGISTER_URL = web + "register";
        DEPOSIT_URL = web + "deposit";
        RECHARGE_PAGE_URL = web + "recharge";
        ENTRANCE_PAGE_URL = web + "entrance";
        COUPON_RULE_URL = web + "coupon_rule";
        CREDIT_URL = web + "credit";
        SPOT_TRADE_URL = web + "spot_trade/";
        BTC_CNY_URL = web + "btc_cny";
        LTC_CNY_URL = web + "ltc_cny";
        KYC_URL = web + "kyc";
        VERIFY_URL = web + "verify";
        TERMS_URL = web + "terms";
        PRIVACY_URL = web + "privacy";
        FEE_URL = web + "fee";
        HELP_URL = web + "help";
        TRADE_HELP_URL = web + "trade_help";
        BITEX_HELP_URL = web + "bitex_help";
        BTC_HELP_URL = web + "btc_help";
        LTC_HELP_URL = web + "ltc_help";
        ETH_HELP_URL = web + "eth_help";
        VIRTUAL_ADDRESS_HELP_URL = web + "virtual_address_help";
    }
}
