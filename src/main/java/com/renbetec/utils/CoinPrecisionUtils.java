package com.renbetec.utils;

import com.renbetec.trade.bean.TradeType;

/**
 * Decimal places shown and accepted for a symbol (e.g. "btccny"): prices and totals in the quote
 * currency (2 for cny and usd, 6 for btc), coin amounts 4, percentages 2.
 */
public class CoinPrecisionUtils {
    private static final int AMOUNT = 4;
    private static final int PERCENT = 2;
    private static final int MAX = 8;

    /**
     * Places of the quote currency of a symbol, or of a currency name.
     */
    public static int getPricePrecision(String symbol) {
        return SymbolUtils.endsWithBtc(symbol) ? 6 : 2;
    }

    /**
     * Places of a coin amount (isCoin) or of the quote currency of the trade type (cny for
     * BITEX, btc for PRO).
     */
    public static int getPrecision(TradeType type, boolean isCoin) {
        return isCoin ? AMOUNT : TradeType.PRO.equals(type) ? 6 : 2;
    }

    public static int getLastPriceScale(TradeType type, boolean isCoin) {
        return getPrecision(type, isCoin);
    }

    public static int getPrecision(String symbol) {
        return getPricePrecision(symbol);
    }

    public static int getPriceDigits(String symbol) {
        return getPricePrecision(symbol);
    }

    public static int getPriceScale(String symbol) {
        return getPricePrecision(symbol);
    }

    public static int getOrderPricePrecision(String symbol) {
        return getPricePrecision(symbol);
    }

    public static int getTriggerPricePrecision(String symbol) {
        return getPricePrecision(symbol);
    }

    public static int getOrderTriggerPricePrecision(String symbol) {
        return getPricePrecision(symbol);
    }

    public static int getQuotePrecision(String symbol) {
        return getPricePrecision(symbol);
    }

    public static int getCnyPrecision(String symbol) {
        return getPricePrecision(symbol);
    }

    public static int getTotalPrecision(String symbol) {
        return getPricePrecision(symbol);
    }

    public static int getTotalScale(String symbol) {
        return getPricePrecision(symbol);
    }

    public static int getMoneyPrecision(String symbol) {
        return getPricePrecision(symbol);
    }

    public static int getVolumeScale(String symbol) {
        return getPricePrecision(symbol);
    }

    public static int getAmountPrecision(String symbol) {
        return AMOUNT;
    }

    public static int getAmountDigits(String symbol) {
        return AMOUNT;
    }

    public static int getAmountScale(String symbol) {
        return AMOUNT;
    }

    public static int getBuyScale(String symbol) {
        return AMOUNT;
    }

    public static int getMaxScale(String symbol) {
        return MAX;
    }

    /**
     * A buy pays its fee in the coin, a sell in the quote currency.
     */
    public static int getFeePrecision(String symbol, boolean isBuy) {
        return isBuy ? AMOUNT : getPricePrecision(symbol);
    }

    public static int getChangePrecision(String symbol) {
        return PERCENT;
    }

    public static int getChangeDigits(String symbol) {
        return PERCENT;
    }

    public static int getPercentPrecision(String symbol) {
        return PERCENT;
    }

    public static int getPercentScale(String symbol) {
        return PERCENT;
    }
}
