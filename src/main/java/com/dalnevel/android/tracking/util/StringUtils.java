package com.dalnevel.android.tracking.util;

public class StringUtils {

    /**
     * Returns the value, or the default when the value is null or empty.
     */
    public static String valueOrDefault(String value, String defaultValue) {
        return (value == null || value.length() == 0) ? defaultValue : value;
    }
}
