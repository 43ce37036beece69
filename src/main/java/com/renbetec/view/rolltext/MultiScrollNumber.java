/*
 * A TextView showing a number cut to a set count of decimals.
 */
package com.renbetec.view.rolltext;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import java.math.BigDecimal;

/**
 * Shows a number with a fixed count of decimals.
 */
public class MultiScrollNumber extends TextView {

    public MultiScrollNumber(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setNumber(double value, int precision) {
        // String.valueOf keeps the short decimal form of the double. ROUND_DOWN truncates toward
        // zero, so 1.239 at precision 2 shows 1.23 and -1.239 shows -1.23, and toPlainString never
        // uses exponent notation.
        setText(new BigDecimal(String.valueOf(value)).setScale(precision, BigDecimal.ROUND_DOWN).toPlainString());
    }
}
