package com.dalnevel.android.tracking.util;

/**
 * Checks of the values a record builder requires.
 */
public final class NullChecks {

    private NullChecks() {
    }

    /**
     * Throws NullPointerException with the given message when the value is null.
     */
    public static void check(Object value, String message) {
        if (value == null) {
            throw new NullPointerException(message);
        }
    }

    public static void checkNotNull(Object value, String message) {
        check(value, message);
    }
}
