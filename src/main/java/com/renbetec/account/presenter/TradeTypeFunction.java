package com.renbetec.account.presenter;

import com.renbetec.account.entity.AssetBalance;
import com.renbetec.trade.bean.TradeType;
import com.renbetec.utils.NumberFormatUtils;
import com.renbetec.utils.PrecisionUtils;

import rx.functions.Func1;

/**
 * Maps each AssetBalance to its total formatted at the precision of the trade type fixed at
 * creation. Any other item type throws ClassCastException.
 */
final class TradeTypeFunction implements Func1 {
    private final TradeType type;

    private TradeTypeFunction(TradeType type) {
        this.type = type;
    }

    public static Func1 of(TradeType type) {
        return new TradeTypeFunction(type);
    }

    @Override
    public Object call(Object object) {
        return NumberFormatUtils.format(((AssetBalance) object).getTotal(), PrecisionUtils.getPrecision(this.type, false));
    }
}
