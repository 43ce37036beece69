package com.renbetec.trade.bean;

/**
 * A plan (stop) order as typed: trigger price, order price, amount, side, the last close when it
 * was placed, and the trigger direction (1: when the price rises to the trigger or above, 0: when
 * it falls to it or below).
 */
public class TradeOrderRequest {
    private String stopPrice;
    private String price;
    private String amount;
    private boolean buy;
    private double lastClose;
    private int leverage;
    private int direction;

    public String getStopPrice() {
        return stopPrice;
    }

    public String getPrice() {
        return price;
    }

    public String getAmount() {
        return amount;
    }

    public boolean isBuy() {
        return buy;
    }

    public double getLastClose() {
        return lastClose;
    }

    public int getDirection() {
        return direction;
    }

    public static class Builder {
        private final TradeOrderRequest request = new TradeOrderRequest();

        public Builder stopPrice(String stopPrice) {
            request.stopPrice = stopPrice;
            return this;
        }

        public Builder price(String price) {
            request.price = price;
            return this;
        }

        public Builder amount(String amount) {
            request.amount = amount;
            return this;
        }

        public Builder buy(boolean buy) {
            request.buy = buy;
            return this;
        }

        public Builder lastClose(double lastClose) {
            request.lastClose = lastClose;
            return this;
        }

        public Builder leverage(int leverage) {
            request.leverage = leverage;
            return this;
        }

        public Builder direction(int direction) {
            request.direction = direction;
            return this;
        }

        public TradeOrderRequest build() {
            return request;
        }
    }
}
