package com.renbetec.trade.asset;

import android.text.TextUtils;

import com.renbetec.app.HuobiApplication;
import com.renbetec.cn.R;
import com.renbetec.entity.ExchangeCodes;
import com.renbetec.homemarket.manager.ExchangeCodesManager;
import com.renbetec.trade.bean.TradeType;
import com.renbetec.utils.PreferenceUtils;

/**
 * The pair chosen for trading, one per trade type, kept in the "user_config" preferences. Until
 * one is chosen it is the first pair of the trade type's list (R.array.a5 for BITEX, R.array.q
 * for PRO).
 */
public class TradeSettingsStore {
    private static final String FILE = "user_config";
    private static final TradeSettingsStore INSTANCE = new TradeSettingsStore();

    private TradeSettingsStore() {
    }

    public static TradeSettingsStore getInstance() {
        return INSTANCE;
    }

    public String getDefaultSymbol(TradeType type) {
        int codes = TradeType.PRO.equals(type) ? R.array.q : R.array.a5;
        return HuobiApplication.getInstance().getResources().getStringArray(codes)[0];
    }

    public String getSymbol(TradeType type) {
        String symbol = PreferenceUtils.getString(FILE, key(type), null);
        return TextUtils.isEmpty(symbol) ? getDefaultSymbol(type) : symbol;
    }

    public String getCachedCode(TradeType type) {
        return getSymbol(type);
    }

    public String getExchangeCode(TradeType type) {
        return getSymbol(type);
    }

    /**
     * The market's entry for the trade type's pair; null until the pair list is loaded.
     */
    public ExchangeCodes getTradeConfig(TradeType type) {
        return ExchangeCodesManager.getInstance().findByCode(getSymbol(type));
    }

    public ExchangeCodes getCurrentCoin() {
        return getTradeConfig(TradeType.BITEX);
    }

    public ExchangeCodes getSymbol() {
        return getTradeConfig(TradeType.BITEX);
    }

    /**
     * A null or empty symbol goes back to the default pair.
     */
    public void setSymbol(TradeType type, String symbol) {
        PreferenceUtils.putString(FILE, key(type), symbol);
    }

    public void saveSymbol(TradeType type, String symbol) {
        setSymbol(type, symbol);
    }

    public void setExchangeCode(TradeType type, String symbol) {
        setSymbol(type, symbol);
    }

    public void setSymbolId(TradeType type, String symbol) {
        setSymbol(type, symbol);
    }

    private static String key(TradeType type) {
        return "trade_symbol_" + type.name();
    }
}
