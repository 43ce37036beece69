/*
 * Every parse and format path runs through parseDecimal or format(BigDecimal, int); the other
 * names forward unchanged. roundTo rounds half up instead of cutting, and limitDecimals works only
 * on the text.
 */
package com.renbetec.utils;

import android.text.TextUtils;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Parsing and formatting of the amounts and prices the screens show. Numbers are cut (rounded
 * down) to the given count of decimals and written without exponent; text that is not a number
 * counts as zero.
 */
public class NumberUtils {

    public static BigDecimal parseDecimal(String text) {
        // Checking first turns empty or bad text into zero instead of a NumberFormatException; the
        // trim lets " 1.5 " parse.
        if (!isNumber(text)) {
            return BigDecimal.ZERO;
        }
        return new BigDecimal(text.trim());
    }

    public static BigDecimal toBigDecimal(String text) {
        return parseDecimal(text);
    }

    public static double parseDouble(String text) {
        return parseDecimal(text).doubleValue();
    }

    public static double toDouble(String text) {
        return parseDouble(text);
    }

    public static float parseFloat(String text) {
        return parseDecimal(text).floatValue();
    }

    public static float toFloat(String text) {
        return parseFloat(text);
    }

    public static boolean isNumber(String text) {
        if (TextUtils.isEmpty(text)) {
            return false;
        }
        try {
            // The BigDecimal is built only to see whether it throws: "1e3" and "-2" pass, "1,000"
            // fails.
            new BigDecimal(text.trim());
            return true;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    public static boolean isNumeric(String text) {
        return isNumber(text);
    }

    public static String format(BigDecimal value, int scale) {
        // DOWN cuts toward zero: 1.239 at scale 2 gives "1.23", and -1.239 gives "-1.23".
        // toPlainString avoids exponents: 1E-7 at scale 8 gives "0.00000010".
        return (value == null ? BigDecimal.ZERO : value).setScale(scale, RoundingMode.DOWN).toPlainString();
    }

    public static String format(String value, int scale) {
        return format(parseDecimal(value), scale);
    }

    public static String format(double value, int scale) {
        // BigDecimal can't hold NaN or infinity, so they become zero. String.valueOf keeps 0.29 as
        // "0.29"; the exact binary value would cut to "0.28".
        return format(Double.isNaN(value) || Double.isInfinite(value) ? BigDecimal.ZERO
                : new BigDecimal(String.valueOf(value)), scale);
    }

    public static String formatAmount(String value, int scale) {
        return format(value, scale);
    }

    public static String formatNumber(String value, int scale) {
        return format(value, scale);
    }

    public static String formatDecimal(BigDecimal value, int scale) {
        return format(value, scale);
    }

    public static String formatDecimal(String value, int scale) {
        return format(value, scale);
    }

    public static String formatPrice(String value, int scale) {
        return format(value, scale);
    }

    public static String formatDisplay(double value, int scale) {
        return format(value, scale);
    }

    public static String formatProgress(int progress, int scale) {
        return format(progress, scale);
    }

    /**
     * value rounded half up to scale decimals.
     */
    public static double roundTo(double value, int scale) {
        // The text form again keeps 2.675 as written, so it rounds to 2.68; NaN or infinity makes
        // the constructor throw NumberFormatException.
        return new BigDecimal(String.valueOf(value)).setScale(scale, RoundingMode.HALF_UP).doubleValue();
    }

    /**
     * The input cut to at most scale decimals, or "" when it has no more than that.
     */
    public static String limitDecimals(CharSequence input, int scale) {
        String text = input == null ? "" : input.toString();
        int dot = text.indexOf('.');
        // No dot, or no more decimals than allowed ("1.23" at scale 2), gives "". "1.234" gives
        // "1.23" at scale 2 and "1" at scale 0, which drops the dot.
        if (dot < 0 || text.length() - dot - 1 <= scale) {
            return "";
        }
        return text.substring(0, scale == 0 ? dot : dot + 1 + scale);
    }

    public static String limitDecimalInput(CharSequence input, int scale) {
        return limitDecimals(input, scale);
    }
}
