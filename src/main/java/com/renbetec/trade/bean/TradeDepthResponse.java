package com.renbetec.trade.bean;

/**
 * A depth push of the market socket for one symbol.
 */
public class TradeDepthResponse {
    private String symbol;
    private TradeBuySellData tick;

    public String getSymbol() {
        return symbol;
    }

    public void setSymbol(String symbol) {
        this.symbol = symbol;
    }

    public TradeBuySellData getTick() {
        return tick;
    }

    public void setTick(TradeBuySellData tick) {
        this.tick = tick;
    }
}
