package com.renbetec.account.entity;

import java.util.Map;

/**
 * Total and frozen amounts plus a nested map. There are no setters, and the map is kept as passed
 * rather than copied.
 */
public class AssetBalance {
    private double total;
    private double frozen;
    private Map<String, Map<String, String>> currencyMap;

    public AssetBalance(double total, double frozen, Map<String, Map<String, String>> currencyMap) {
        this.total = total;
        this.frozen = frozen;
        this.currencyMap = currencyMap;
    }

    public double getTotal() {
        return total;
    }

    public Map<String, Map<String, String>> getCurrencyMap() {
        return currencyMap;
    }

    public double getFrozen() {
        return frozen;
    }

    /**
     * The borrowed part: AssetManager passes the net amount second, and loans count in the total only.
     */
    public double getLoanAmount() {
        return total - frozen;
    }
}
