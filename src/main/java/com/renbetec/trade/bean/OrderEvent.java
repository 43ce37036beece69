package com.renbetec.trade.bean;

/**
 * Posted when a cancel finished: type 0 for an open order, 2 for a plan order.
 */
public class OrderEvent {
    private final int type;

    public OrderEvent(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
