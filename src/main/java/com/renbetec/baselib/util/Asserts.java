package com.renbetec.baselib.util;

public class Asserts {

    /**
     * Throws IllegalStateException when the condition does not hold.
     */
    public static void isTrue(boolean condition) {
        if (!condition) {
            throw new IllegalStateException("assertion failed");
        }
    }
}
