package com.renbetec.utils;

public class NumberFormatUtils {

    /**
     * The value (a number or its text) with scale decimals, as NumberUtils.format writes it.
     */
    public static String format(Object value, int scale) {
        return NumberUtils.format(String.valueOf(value), scale);
    }
}
