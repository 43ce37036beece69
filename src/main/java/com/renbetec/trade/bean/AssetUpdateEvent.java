package com.renbetec.trade.bean;

/**
 * Posted after an order was placed: balances and the open orders of the given trade tab reload.
 */
public class AssetUpdateEvent {
    private final int tradeMode;

    public AssetUpdateEvent(int tradeMode) {
        this.tradeMode = tradeMode;
    }

    public int getTradeMode() {
        return tradeMode;
    }
}
