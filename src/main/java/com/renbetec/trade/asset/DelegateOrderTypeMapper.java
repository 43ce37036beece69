/*
 * Mapping function bound to one TradeType. It casts each item to DelegateOrderEntity, sets that
 * trade type on it and returns the same entity, so orders are changed in place.
 */
package com.renbetec.trade.asset;

import com.renbetec.trade.bean.DelegateOrderEntity;
import com.renbetec.trade.bean.TradeType;

import rx.functions.Func1;

final class DelegateOrderTypeMapper implements Func1 {
    private final TradeType type;

    private DelegateOrderTypeMapper(TradeType type) {
        this.type = type;
    }

    public static Func1 create(TradeType type) {
        return new DelegateOrderTypeMapper(type);
    }

    @Override
    public Object call(Object value) {
        final DelegateOrderEntity entity = (DelegateOrderEntity) value;
        entity.setTradeType(type);
        return entity;
    }
}
