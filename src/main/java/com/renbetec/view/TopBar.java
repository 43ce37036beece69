package com.renbetec.view;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renbetec.cn.R;

/**
 * Title bar of a screen: a back button that finishes the activity, the title, and a right action
 * (its word from the layout's rightText, shown only when set). The title can come from the layout
 * (title) or setTitle.
 */
public class TopBar extends RelativeLayout {
    private final TextView titleView;
    private final TextView rightView;

    public TopBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.base_top_bar, this, true);
        if (getBackground() == null) {
            setBackgroundResource(R.color.base_bar);
        }
        titleView = findViewById(R.id.base_top_bar_title);
        rightView = findViewById(R.id.base_top_bar_right);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.TopBar);
        titleView.setText(a.getString(R.styleable.TopBar_title));
        String right = a.getString(R.styleable.TopBar_rightText);
        a.recycle();
        rightView.setText(right);
        rightView.setVisibility(right == null ? GONE : VISIBLE);
        findViewById(R.id.base_top_bar_back).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getContext() instanceof Activity) {
                    ((Activity) getContext()).finish();
                }
            }
        });
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    public void setRightOnClickListener(OnClickListener listener) {
        rightView.setOnClickListener(listener);
    }
}
