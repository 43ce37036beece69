/*
 * The field's text is the only state. Each click parses it, steps it and writes it back, so typed
 * input and button steps act on one value. Until setCount is called, the step is 1 and the scale
 * 0, so clicks give whole numbers.
 */
package com.renbetec.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.renbetec.cn.R;

import java.math.BigDecimal;

/**
 * A number field between a minus and a plus button; each button changes the value by the step
 * given to setCount (never below zero), kept to that many decimals. A unit icon sits beside the
 * field.
 */
public class AddAndSubView extends LinearLayout implements View.OnClickListener {
    private final EditText editText;
    private final ImageView unitView;
    private BigDecimal step = BigDecimal.ONE;
    private int scale;

    public AddAndSubView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.base_add_sub, this, true);
        editText = findViewById(R.id.base_add_sub_edit);
        unitView = findViewById(R.id.base_add_sub_unit);
        findViewById(R.id.base_add_sub_minus).setOnClickListener(this);
        findViewById(R.id.base_add_sub_plus).setOnClickListener(this);
    }

    public EditText getEditText() {
        return editText;
    }

    public void setEditHint(int resId) {
        editText.setHint(resId);
    }

    public void setEditUnit(int drawableRes) {
        unitView.setImageResource(drawableRes);
    }

    public void setCount(BigDecimal step, int scale) {
        this.step = step;
        this.scale = scale;
    }

    @Override
    public void onClick(View v) {
        String text = editText.getText().toString();
        BigDecimal value;
        try {
            // Empty or unparsable text counts as zero. A click on such text therefore gives one
            // step for plus, or 0 for minus.
            value = TextUtils.isEmpty(text) ? BigDecimal.ZERO : new BigDecimal(text);
        } catch (NumberFormatException e) {
            value = BigDecimal.ZERO;
        }
        // Only the plus button's id adds; any other clicked view subtracts, with the result
        // clamped at zero. Example: text 0.3 and step 0.5 give -0.2 on minus, which is clamped to
        // 0.
        value = v.getId() == R.id.base_add_sub_plus ? value.add(step) : value.subtract(step).max(BigDecimal.ZERO);
        // ROUND_DOWN truncates to scale decimals, so 1.2345 with scale 2 shows 1.23. toPlainString
        // keeps exponent forms such as 1E+3 out of the field.
        editText.setText(value.setScale(scale, BigDecimal.ROUND_DOWN).toPlainString());
        // Moves the cursor to the end after setText, so typing continues after the new number.
        editText.setSelection(editText.length());
    }
}
