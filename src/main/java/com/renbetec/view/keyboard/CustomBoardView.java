package com.renbetec.view.keyboard;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * Place of the input dialogs' keyboard; the system keyboard does the typing.
 */
public class CustomBoardView extends LinearLayout {

    public CustomBoardView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
