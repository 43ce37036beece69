/*
 * Two static helpers for withdraw addresses. normalizeAddress adds a 0x prefix to eth and etc
 * addresses, and isValidAddress checks for exactly 40 hex digits with an optional 0x prefix.
 */
package com.renbetec.finance.util;

import java.util.regex.Pattern;

public class AddressUtils {

    public static String normalizeAddress(String currency, String address) {
        if ("eth".equals(currency) || "etc".equals(currency)) {
            // The address must be non-null for eth and etc. Other currencies return it without
            // touching it.
            if (!address.startsWith("0x")) {
                address = "0x" + address;
            }
        }

        return address;
    }

    /**
     * Pattern.matches needs the whole string to match. For example, 40 hex digits pass, as does 0x
     * plus 40 (42 characters), but 39 digits or a 0X prefix fail.
     */
    public static boolean isValidAddress(String address) {
        String regex = "[a-fA-F0-9]{40}";
        if (address.startsWith("0x")) {
            regex = "^0x[a-fA-F0-9]{40}";
        }
        return Pattern.matches(regex, address);
    }

}
