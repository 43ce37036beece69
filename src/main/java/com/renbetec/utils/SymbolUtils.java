/*
 * Maps trading symbols such as "ethbtc" to their coin prefix and quote suffix, and looks up
 * per-coin settings held in static maps built from resource arrays when the class loads. The
 * predicate methods test fixed symbol lists or case-insensitive prefixes and suffixes. Most lookup
 * methods first reduce a symbol to a lowercase prefix or suffix with extractCoinPrefix or
 * extractCoinSuffix and then read a map, so the resources must hold those keys.
 */
package com.renbetec.utils;

import android.text.TextUtils;

import com.renbetec.cn.R;

import java.util.Map;

public class SymbolUtils {

    /**
     * Symbol-to-code table, keyed by the full symbol; getSymbolCodeOf reads it directly and
     * getSymbolByCode scans it in reverse.
     */
    private static Map<String, Integer> symbolCodeMap = CoinMapUtils.buildCodeMap(R.array.m,
            R.array.a3);

    // the over-balance tip per coin ("Not enough CNY")
    private static Map<String, String> symbolNameMap = CoinMapUtils.buildStringMap(R.array.u, R.array.d);

    // coin suffix
    private static Map<String, String> symbolSuffixMap = CoinMapUtils.buildStringMap(R.array.u, R.array.w);

    /**
     * 价格精度.
     */
    private static Map<String, Integer> symbolDigitsMap = CoinMapUtils.buildIntegerMap(R.array.u,
            R.array.s);

    /**
     * 盘口深度
     */
    private static Map<String, Integer> symbolDepthMap = CoinMapUtils.buildIntegerMap(R.array.u,
            R.array.t);

    public static boolean isEthCnyPair(String symbol) {
        return "ethcny".equals(symbol) || "etccny".equals(symbol);
    }

    public static boolean isBtcLtcPair(String symbol) {
        return "btccny".equals(symbol) || "ltccny".equals(symbol) || "btcusd".equals(symbol);
    }

    public static boolean isBtcCrossPair(String symbol) {
        return "ethbtc".equals(symbol) || "etcbtc".equals(symbol) || "ltcbtc".equals(symbol)
                || "bccbtc".equals(symbol);
    }

    public static boolean isBtcLtcUsdPair(String symbol) {
        return "btcusd".equals(symbol) || "ltcusd".equals(symbol);
    }

    public static boolean isBtcCnyOrUsd(String symbol) {
        return "btccny".equals(symbol) || "btcusd".equals(symbol);
    }

    public static boolean isLtcCnyOrUsd(String symbol) {
        return "ltccny".equals(symbol) || "ltcusd".equals(symbol);
    }

    public static boolean startsWithIgnoreCase(String str, String prefix) {
        if (str == null || prefix == null) {
            return false;
        }
        return str.toLowerCase().startsWith(prefix.toLowerCase());
    }

    public static boolean endsWithIgnoreCase(String str, String suffix) {
        if (str == null || suffix == null) {
            return false;
        }
        return str.toLowerCase().endsWith(suffix.toLowerCase());
    }

    public static boolean endsWithBtc(String symbol) {
        return SymbolUtils.endsWithIgnoreCase(symbol, "btc");
    }

    public static boolean startsWithBtc(String symbol) {
        return SymbolUtils.startsWithIgnoreCase(symbol, "btc");
    }

    public static boolean startsWithLtc(String symbol) {
        return SymbolUtils.startsWithIgnoreCase(symbol, "ltc");
    }

    /**
     * 获取币种前缀
     *
     * @param symbol
     */
    public static String extractCoinPrefix(String symbol) {
        // Null or empty input yields an empty string, as does any symbol not starting with one of
        // the five listed coins; matching ignores case because the symbol is lowercased first.
        if (TextUtils.isEmpty(symbol))
            return "";
        String coinPrefix = "";
        symbol = symbol.toLowerCase();
        if (symbol.startsWith("btc")) {
            coinPrefix = "btc";
        } else if (symbol.startsWith("ltc")) {
            coinPrefix = "ltc";
        } else if (symbol.startsWith("eth")) {
            coinPrefix = "eth";
        } else if (symbol.startsWith("etc")) {
            coinPrefix = "etc";
        } else if (symbol.startsWith("bcc")) {
            coinPrefix = "bcc";
        }
        return coinPrefix;
    }

    /**
     * 获取币种后缀
     *
     * @param symbol
     */
    public static String extractCoinSuffix(String symbol) {
        if (TextUtils.isEmpty(symbol))
            return "";
        String coinSuffix = "";
        symbol = symbol.toLowerCase();
        // Only the end is examined, so "ethbtc" gives "btc" and "BTCUSD" gives "usd"; any other
        // ending gives an empty string.
        if (symbol.endsWith("btc")) {
            coinSuffix = "btc";
        } else if (symbol.endsWith("cny")) {
            coinSuffix = "cny";
        } else if (symbol.endsWith("usd")) {
            coinSuffix = "usd";
        }
        return coinSuffix;
    }

    /**
     * 盘口深度
     *
     * @param symbol
     */
    public static int getSymbolDepth(String symbol, boolean isbtc) {
        // isbtc picks which half of the symbol keys the table: for "ethbtc" with isbtc true the
        // key is "eth", otherwise "btc". A key missing from the map returns null, and unboxing it
        // into the int result throws NullPointerException.
        return symbolDepthMap.get(isbtc ? extractCoinPrefix(symbol) : extractCoinSuffix(symbol));
    }

    /**
     * 价格精度.
     */
    public static int getSymbolDigits(String symbol, boolean isbtc) {
        return symbolDigitsMap.get(isbtc ? extractCoinPrefix(symbol) : extractCoinSuffix(symbol));
    }

    public static int getSymbolCodeOf(String symbol) {
        // The symbol is used as given, without lowercasing, so callers must pass the exact key
        // stored in the resources.
        return symbolCodeMap.get(symbol);
    }

    public static String getSymbolByCode(int code) {
        // Linear scan returning the first key, in the map's iteration order, whose code matches;
        // getValue() is unboxed before ==, so codes compare numerically. No match returns an empty
        // string.
        for (Map.Entry<String, Integer> entry : symbolCodeMap.entrySet())
            if (entry.getValue() == code)
                return entry.getKey();
        return "";
    }

    /**
     * 判断币种
     */
    public static String getSymbolName(String symbol, boolean isbtc) {
        if (TextUtils.isEmpty(symbol)) return "";
        if (isbtc) {
            symbol = symbol.toLowerCase();
        } else {
            symbol = symbol.toLowerCase();
        }
        // The side chosen is the opposite of getSymbolDepth: with isbtc true "ethbtc" looks up
        // "btc", otherwise "eth".
        return isbtc ? symbolNameMap.get(extractCoinSuffix(symbol))
                : symbolNameMap.get(extractCoinPrefix(symbol));
    }

    public static String getSymbolSuffix(String symbol) {
        return symbolSuffixMap.get(symbol);
    }

    /**
     * Unit of the base coin of the first symbol with this coin type, e.g. "BTC".
     */
    public static String getCoinTypeName(int coinType) {
        // Chains three lookups: code to symbol, symbol to its coin prefix, prefix to its suffix
        // string. An unknown code gives an empty symbol and so an empty prefix key.
        return getSymbolSuffix(extractCoinPrefix(getSymbolByCode(coinType)));
    }
}
