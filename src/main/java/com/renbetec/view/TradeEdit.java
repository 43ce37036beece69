package com.renbetec.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * The number input of the trade forms.
 */
public class TradeEdit extends EditText {

    public TradeEdit(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
