/*
 * Maps a symbol id to a trade type. Four exact lower-case symbols map to PRO, and null or any
 * other id maps to BITEX.
 */
package com.renbetec.trade.bean;

public enum TradeType {
    BITEX,
    PRO;

    @Override
    public String toString() {
        return super.toString();
    }

    public static TradeType from(String symbolId){
        if(symbolId == null){
            return BITEX;
        }

        switch (symbolId){
            case "ltcbtc":
            case "ethbtc":
            case "etcbtc":
            case "bccbtc":
                return PRO;
        }

        return BITEX;
    }
}
