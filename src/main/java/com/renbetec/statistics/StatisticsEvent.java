/*
 * Lists the analytics events the app reports. Each constant carries a category, an event id, a
 * display name and, for some, a label. StatisticsManager hands a constant to the analytics
 * helpers, and GoogleAnalyticsHelper builds its hits from the category and name. findByCode maps
 * an event id back to a constant. The setters change the shared constant itself, so every later
 * user in the process sees the change.
 */
package com.renbetec.statistics;

public enum StatisticsEvent {
    /**
     * With three arguments the order is category, event id, name, and the label stays null.
     */
    EVENT_REDPACKET_CLICK("点击事件", "account_myBonus", "我的红包"),
    EVENT_HOMEBANNER_CLICK("点击事件", "home_banner", "首页BANNER"),
    EVENT_DEPOSIT_CLICK("点击事件", "deposit", "充值按钮"),
    /**
     * Shares its event id and name with EVENT_DEPOSIT_CLICK and differs only by its label.
     */
    EVENT_FAST_TRADE_DEPOSIT_CLICK("点击事件", "deposit", "充值按钮", "一键买卖"),
    EVENT_ACCOUNT_DEPOSIT_CLICK("点击事件", "deposit", "充值按钮", "账户页"),
    EVENT_HOME_DEPOSITCOIN_CLICK("点击事件", "home_depositCoin", "首页充提币按钮"),
    EVENT_HOME_HELPERCENTER_CLICK("点击事件", "home_helperCenter", "首页帮助中心按钮"),
    EVENT_HOME_ONLINECUSTOMSERVICE_CLICK("点击事件", "home_onlineCustomService", "首页在线客服按钮"),
    EVENT_HOME_PRICENOTICE_CLICK("点击事件", "home_priceNotice", "首页价格提醒按钮"),
    EVENT_HOME_QUICKTRADE_CLICK("点击事件", "home_quickTrade", "首页一键买卖按钮"),
    EVENT_HOME_TRADE_CLICK("点击事件", "home_trade", "首页交易按钮"),
    EVENT_HOME_WITHDRAW_CLICK("点击事件", "home_withdraw", "首页提现按钮"),
    EVENT_KLINE_CLICK("点击事件", "kLine", "右上角K线入口"),
    EVENT_HOME_KLINE_CLICK("点击事件", "kLine", "右上角K线入口", "首页"),
    EVENT_TRADE_KLINE_CLICK("点击事件", "kLine", "右上角K线入口", "交易页"),
    EVENT_LANGUAGE_CLICK("设置项", "language", "语言(中英文)"),
    EVENT_MARKET_SETTING_CLICK("点击事件", "market_setting", "行情右上角设置图标"),
    EVENT_MARKET_PRICE_ALERT_CLICK("点击事件", "price_alert_icon", "行情价格提醒按钮"),
    EVENT_MARKET_EDIT_CLICK("点击事件", "market_edit_icon", "行情编辑按钮"),
    EVENT_NEWMESSAGE_CLICK("点击事件", "newMessage", "站内信有红点的时候的点击"),
    EVENT_THEME_CLICK("设置项", "theme", "主题(夜间模式和白天模式)"),
    EVENT_TRADE_CANCELORDER_CLICK("点击事件", "trade_cancelOrder", "撤单按钮"),
    EVENT_TRADE_ORDERDETAIL_CLICK("点击事件", "trade_orderDetail", "订单详情"),
    EVENT_TRADE_SAVEORDER_CLICK("点击事件", "trade_saveOrder", "下单按钮"),
    /**
     * These timed constants share one category and one display name; only the event id tells them
     * apart.
     */
    EVENT_TRADE_SAVEORDER_TIME_CLICK("计时事件","trade_saveOrder_time","下单按钮时间"),
    EVENT_TRADE_LIMIT_BUY_TIME_CLICK("计时事件","trade_limit_buy_time","下单按钮时间"),
    EVENT_TRADE_LIMIT_SELL_TIME_CLICK("计时事件","trade_limit_sell_time","下单按钮时间"),
    EVENT_TRADE_MARKET_BUY_TIME_CLICK("计时事件","trade_market_buy_time","下单按钮时间"),
    EVENT_TRADE_MARKET_SELL_TIME_CLICK("计时事件","trade_market_sell_time","下单按钮时间"),
    EVENT_TRADE_PLAN_BUY_TIME_CLICK("计时事件","trade_plan_buy_time","下单按钮时间"),
    EVENT_TRADE_PLAN_SELL_TIME_CLICK("计时事件","trade_plan_sell_time","下单按钮时间"),
    EVENT_TRADE_SPOTPRY_CLICK("点击事件", "trade_spotPry", "杠杆管理"),
    EVENT_TRADE_USEMARGINMONEY_CLICK("点击事件", "trade_useMarginMoney", "启用杠杆"),
    /**
     * These two share their event id and name with EVENT_TRADE_USEMARGINMONEY_CLICK and have no
     * label. As a result, findByCode always returns that earlier constant for this id.
     */
    EVENT_TRADE_ALLOW_USEMARGINMONEY_CLICK("点击事件", "trade_useMarginMoney", "启用杠杆"),
    EVENT_TRADE_DISABLE_USEMARGINMONEY_CLICK("点击事件", "trade_useMarginMoney", "启用杠杆"),
    EVENT_HOME_DIALOG_REGIST_CLICK("点击事件", "home_dialog_regist", "首页注册活动弹窗");


    private String eventId;
    private String name;
    private String category;
    private String label;

    /**
     * Leaves category and label null.
     */
    StatisticsEvent(String eventId, String name) {
        this.eventId = eventId;
        this.name = name;
    }

    StatisticsEvent(String category, String eventId, String name) {
        this.category = category;
        this.eventId = eventId;
        this.name = name;
    }

    StatisticsEvent(String category, String eventId, String name, String label) {
        this.category = category;
        this.eventId = eventId;
        this.name = name;
        this.label = label;
    }

    /**
     * Searches in declaration order and returns the first constant whose event id equals the code.
     * "deposit" returns EVENT_DEPOSIT_CLICK, never its labelled variants, and "kLine" returns
     * EVENT_KLINE_CLICK. An unknown or null code returns null. If setEventId has set a constant's
     * id to null, the loop throws NullPointerException when it reaches that constant.
     */
    public static StatisticsEvent findByCode(String eventCode) {
        for (StatisticsEvent event: StatisticsEvent.values()) {
            if (event.getEventId().equals(eventCode)) {
                return event;
            }
        }
        return null;
    }

    public String getEventId() {
        return eventId;
    }

    public void setEventId(String eventId) {
        this.eventId = eventId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }
}
