package com.renbetec.event;

/**
 * Posted on EventBus when the user picks another symbol.
 */
public class ExchangeSelectedEvent {
    private final String code;
    private final String previousSymbol;

    public ExchangeSelectedEvent(String currencyType, String code, String previousSymbol) {
        this.code = code;
        this.previousSymbol = previousSymbol;
    }

    /**
     * The picked symbol (its exchange code).
     */
    public String getSymbol() {
        return code;
    }

    public String getCode() {
        return code;
    }

    public String getPreviousSymbol() {
        return previousSymbol;
    }
}
