/*
 * Converts one REST order record into the two legacy list models: DelegateOrderEntity for open
 * orders and TradeOrderHistory for finished ones. Both read the buy prefix and the market suffix
 * of the type, and both turn the millisecond createdAt into whole seconds. Amount strings are
 * parsed with decimal, where null or empty counts as zero.
 */
package com.renbetec.order.bean;

import com.renbetec.trade.bean.DelegateOrderEntity;
import com.renbetec.trade.bean.TradeOrderHistory;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * One order as GET /v1/order/orders lists it. type buy-limit, sell-limit, buy-market or
 * sell-market (a market buy's amount is the money to spend); state submitted, partial-filled,
 * filled, canceled or partial-canceled; times in milliseconds.
 */
public class OrderBean {
    private long id;
    private String symbol;
    private String type;
    private String state;
    private String price;
    private String amount;
    private String filledAmount;
    private String filledCashAmount;
    private String filledFees;
    private long createdAt;

    private boolean isBuy() {
        return type != null && type.startsWith("buy");
    }

    private boolean isMarket() {
        return type != null && type.endsWith("market");
    }

    /** The old forms' type: 1 buy limit, 2 sell limit, 3 buy market, 4 sell market. */
    private String legacyType() {
        // Buy gives 1 and sell gives 2, and market adds 2: sell-market is 2 + 2 = 4 and buy-limit
        // is 1 + 0 = 1. A null type counts as a sell limit, "2".
        return String.valueOf((isBuy() ? 1 : 2) + (isMarket() ? 2 : 0));
    }

    /** The old forms' status: 0 open, 1 partly filled, 2 filled, 3 cancelled. */
    private String legacyStatus() {
        if ("partial-filled".equals(state)) {
            return "1";
        } else if ("filled".equals(state)) {
            return "2";
        } else if ("canceled".equals(state) || "partial-canceled".equals(state)) {
            return "3";
        }
        // submitted, and any other or null state, falls through to open.
        return "0";
    }

    private static BigDecimal decimal(String value) {
        return value == null || value.isEmpty() ? BigDecimal.ZERO : new BigDecimal(value);
    }

    public DelegateOrderEntity transToDelegateOrderEntity() {
        DelegateOrderEntity entity = new DelegateOrderEntity();
        entity.setId(id);
        entity.setSymbol(symbol);
        entity.setType(legacyType());
        entity.setOrder_price(price);
        entity.setOrder_amount(amount);
        entity.setProcessed_amount(filledAmount);
        // Integer division drops the milliseconds: 12345678 becomes "12345".
        entity.setOrder_time(String.valueOf(createdAt / 1000));
        return entity;
    }

    public TradeOrderHistory transToTradeOrderHistory() {
        TradeOrderHistory history = new TradeOrderHistory();
        BigDecimal filled = decimal(filledAmount);
        BigDecimal cash = decimal(filledCashAmount);
        history.setId(id);
        history.setSymbolId(symbol);
        history.setType(legacyType());
        history.setOrder_type(isMarket() ? "1" : "0");
        history.setOrder_price(price);
        history.setOrder_amount(amount);
        // Order total: a market buy's amount is already money, a market sell gets "0", and a limit
        // order is price × amount, e.g. 2.5 × 4 = "10.0".
        history.setOrder_tprice(isMarket() ? (isBuy() ? amount : "0") : decimal(price).multiply(decimal(amount)).toPlainString());
        history.setTamount(filledAmount);
        history.setTprice(filledCashAmount);
        // Average fill price is filled cash / filled amount to 8 places, e.g. 10 / 3 =
        // "3.33333333". With nothing filled it is "0", so there is no division by zero.
        history.setAprice(filled.signum() == 0 ? "0" : cash.divide(filled, 8, RoundingMode.HALF_UP).toPlainString());
        history.setFees(filledFees);
        history.setStatus(legacyStatus());
        history.setOrder_time(createdAt / 1000);
        return history;
    }
}
