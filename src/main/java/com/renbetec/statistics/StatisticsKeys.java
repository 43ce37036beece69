/*
 * Holds public static strings for analytics. Most are Chinese labels for pages, buttons, language,
 * theme and order screens, described by the Javadoc on each field. The last two, typeKey and
 * bannerKey, are plain ASCII names written as parameter keys rather than labels.
 */
package com.renbetec.statistics;

public class StatisticsKeys {

    /**首页*/
    public static  String  homePage = "首页";
    /**交易页*/
    public static  String  tradePage  = "交易页";
    /**账户页*/
    public static  String  accountPage  = "账户页";
    /**消息*/
    public static  String  message  = "消息";
    /**杠杆管理*/
    public static  String  leverManagement  = "杠杆管理";
    /**启用杠杆*/
    public static  String  enableLever  = "启用杠杆";
    /**禁用杠杆*/
    public static  String  disableLever  = "禁用杠杆";
    /**一键买卖*/
    public static  String  oneClickTrade  = "一键买卖";
    /**限价买入下单按钮*/
    public static  String  limitBuyButton  = "限价买入下单按钮";
    /**限价卖出下单按钮*/
    public static  String  limitSellButton  = "限价卖出下单按钮";
    /**市价买入下单按钮*/
    public static  String  marketBuyButton  = "市价买入下单按钮";
    /**市价卖出下单按钮*/
    public static  String  marketSellButton  = "市价卖出下单按钮";
    /**计划买入下单按钮*/
    public static  String  planBuyButton  = "计划买入下单按钮";
    /**计划卖出下单按钮*/
    public static  String  planSellButton  = "计划卖出下单按钮";
    /**中文*/
    public static  String  chinese  = "中文";
    /**英文*/
    public static  String  english  = "英文";
    /**夜间*/
    public static  String  night  = "夜间";
    /**白天*/
    public static  String  day  = "白天";
    /**计划委托*/
    public static  String  planOrder  = "计划委托";
    /**交易计划委托*/
    public static  String  tradePlanOrder  = "交易计划委托";
    /**订单详情*/
    public static  String  orderDetail  = "订单详情";

    /**参数*/
    public static  String  typeKey  = "type";
    /**
     * Like typeKey, this is a parameter name rather than a display label. Keep it distinct from
     * the label strings above.
     */
    public static  String  bannerKey  = "banner";



}
