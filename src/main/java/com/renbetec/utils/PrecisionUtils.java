/*
 * Forwards to CoinPrecisionUtils.getPrecision, so both classes always give the same places.
 */
package com.renbetec.utils;

import com.renbetec.trade.bean.TradeType;

public class PrecisionUtils {

    public static int getPrecision(TradeType type, boolean isCoin) {
        return CoinPrecisionUtils.getPrecision(type, isCoin);
    }
}
