package com.renbetec.utils;

import com.renbetec.entity.ExchangeCodes;

import java.util.List;

/**
 * Helpers over exchange code lists.
 */
public class ExchangeCodeUtils {

    /**
     * The codes joined by commas, e.g. "btccny,ltccny".
     */
    public static String joinCodes(List<ExchangeCodes> codes) {
        StringBuilder builder = new StringBuilder();
        for (ExchangeCodes code : codes) {
            if (builder.length() > 0) {
                builder.append(",");
            }
            builder.append(code.getCode());
        }
        return builder.toString();
    }
}
