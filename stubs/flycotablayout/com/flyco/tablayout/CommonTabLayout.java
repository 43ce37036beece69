/*
 * Stand-in for FlycoTabLayout's CommonTabLayout (served by no registry): a row of equal tabs, the
 * current one in the select colour and underlined by the indicator; tapping a tab makes it current
 * and tells the listener.
 */
package com.flyco.tablayout;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.flyco.tablayout.a.a;
import com.flyco.tablayout.a.b;

import java.util.ArrayList;

public class CommonTabLayout extends LinearLayout {
    private final ArrayList<a> tabs = new ArrayList<>();
    private final Paint indicatorPaint = new Paint();
    private final int indicatorHeight;
    private int currentTab;
    private int textSelectColor = Color.BLACK;
    private b listener;

    /**
     * The tl_ style attributes in attrs are never read here, unlike FlycoTabLayout, which takes
     * the indicator, text and tab settings from them, so this stub always starts with a blue
     * indicator and black selected text.
     */
    public CommonTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setWillNotDraw(false);
        indicatorHeight = (int) (2 * getResources().getDisplayMetrics().density);
        indicatorPaint.setColor(Color.BLUE);
    }

    public void setTabData(ArrayList<a> data) {
        tabs.clear();
        tabs.addAll(data);
        removeAllViews();
        int padding = (int) (10 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < tabs.size(); i++) {
            final int position = i;
            a tab = tabs.get(i);
            TextView view = new TextView(getContext());
            view.setText(tab.getTabTitle());
            view.setGravity(Gravity.CENTER);
            view.setPadding(0, padding, 0, padding);
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    onTabClick(position);
                }
            });
            addView(view, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
        update();
    }

    public void setCurrentTab(int position) {
        currentTab = position;
        update();
    }

    public void setTextSelectColor(int color) {
        textSelectColor = color;
        update();
    }

    public void setIndicatorColor(int color) {
        indicatorPaint.setColor(color);
        invalidate();
    }

    public void setOnTabSelectListener(b listener) {
        this.listener = listener;
    }

    /** The indicator is drawn straight at the current tab on the next draw (it never slides here). */
    public void setIsFirstDraw(boolean firstDraw) {
        // firstDraw is ignored here; FlycoTabLayout keeps it as a flag that makes the next draw
        // skip the indicator animation, and this stub has no animation to skip.
        invalidate();
    }

    private void onTabClick(int position) {
        if (position == currentTab) {
            if (listener != null) {
                listener.b(position);
            }
            return;
        }
        setCurrentTab(position);
        if (listener != null) {
            listener.a(position);
        }
    }

    private void update() {
        for (int i = 0; i < tabs.size(); i++) {
            TextView view = (TextView) getChildAt(i);
            boolean selected = i == currentTab;
            view.setTextColor(selected ? textSelectColor : Color.GRAY);
            a tab = tabs.get(i);
            view.setCompoundDrawablesWithIntrinsicBounds(0, selected ? tab.getTabSelectedIcon() : tab.getTabUnselectedIcon(), 0, 0);
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        View tab = getChildAt(currentTab);
        if (tab != null) {
            canvas.drawRect(tab.getLeft(), getHeight() - indicatorHeight, tab.getRight(), getHeight(), indicatorPaint);
        }
    }
}
