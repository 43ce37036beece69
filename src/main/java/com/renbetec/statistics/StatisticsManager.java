/*
 * Fans page, activity and event tracking out to AnalyticsHelper and GoogleAnalyticsHelper. init
 * configures both helpers, AnalyticsHelper first. Page tracking covers only names present in
 * pageNames, which is filled once when the class loads. Each event method forwards the same
 * StatisticsEvent to both helpers, and the type argument goes to AnalyticsHelper only.
 */
package com.renbetec.statistics;

import android.app.Activity;

import com.renbetec.account.fragment.AccountFragment;
import com.renbetec.app.HuobiApplication;
import com.renbetec.baselib.util.AppLogger;
import com.renbetec.cn.R;
import com.renbetec.exchange.ui.ExchangeFragment;
import com.renbetec.homemarket.ui.MarketTabPage;
import com.renbetec.index.ui.IndexFragment;
import com.renbetec.market.MarketInfoActivity;
import com.renbetec.trade.ui.TradeFragment;

import java.util.HashMap;
import java.util.Map;

public class StatisticsManager {
    public static int trackingMode = 0;
    public static int debugMode = 1;

    /**
     * Keys are simple class names. "TradeProFragment" is a string literal, so renaming that class
     * drops it from tracking without any error. The values are titles resolved from string
     * resources at class load. This requires HuobiApplication.getInstance() to return the running
     * application when the class is first used.
     */
    static Map<String, String> pageNames = new HashMap<>();

    static {
        pageNames.put(IndexFragment.class.getSimpleName(), HuobiApplication.getInstance().getString(R.string.page_index));
        pageNames.put(MarketTabPage.class.getSimpleName(), HuobiApplication.getInstance().getString(R.string.page_market));
        pageNames.put(TradeFragment.class.getSimpleName(), HuobiApplication.getInstance().getString(R.string.page_trade));
        pageNames.put("TradeProFragment", HuobiApplication.getInstance().getString(R.string.page_trade_pro));
        pageNames.put(ExchangeFragment.class.getSimpleName(), HuobiApplication.getInstance().getString(R.string.page_exchange));
        pageNames.put(AccountFragment.class.getSimpleName(), HuobiApplication.getInstance().getString(R.string.page_account));
        pageNames.put(MarketInfoActivity.class.getSimpleName(), HuobiApplication.getInstance().getString(R.string.page_market_info));
    }

    public static void init() {
        AnalyticsHelper.initConfig();
        GoogleAnalyticsHelper.init();
    }

    public static void startActivityTrack(Activity activity) {
        AnalyticsHelper.onResume(activity);
    }

    public static void stopActivityTrack(Activity activity) {
        AnalyticsHelper.onPause(activity);
    }

    public static void trackPageStart(String pageName) {
        if (pageNames.containsKey(pageName)) {
            AppLogger.debug(pageName);
            AnalyticsHelper.onPageStart(pageName);
            // Only the page start sends a Google Analytics screen view; trackPageEnd has no
            // matching Google call.
            GoogleAnalyticsHelper.sendPageView(pageName);
        }
    }

    public static void trackPageEnd(String pageName) {
        if (pageNames.containsKey(pageName)) {
            AppLogger.debug(pageName);
            AnalyticsHelper.onPageEnd(pageName);
        }
    }

    public static void trackEvent(Activity activity, StatisticsEvent event) {
        AnalyticsHelper.onEvent(activity, event);
        GoogleAnalyticsHelper.sendEvent(activity, event);
    }

    public static void onEvent(Activity activity, StatisticsEvent event) {
        // Behaves exactly like trackEvent.
        trackEvent(activity, event);
    }

    public static void trackEventWithLabel(StatisticsEvent event, String type, String label) {
        // type reaches AnalyticsHelper only; the Google hit gets the label alone.
        AnalyticsHelper.onEventWithParam(event, type, label);
        GoogleAnalyticsHelper.sendEventWithLabel(event, label);
    }

    public static void trackTimedEvent(StatisticsEvent event, long timeMillis, String type, String label) {
        AnalyticsHelper.onEventValue(event, timeMillis, type, label);
        // timeMillis is passed to both helpers.
        GoogleAnalyticsHelper.sendTimedEvent(event, timeMillis, label);
    }
}
