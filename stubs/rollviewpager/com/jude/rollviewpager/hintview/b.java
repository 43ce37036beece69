/*
 * Stand-in for RollViewPager's icon hint view (obfuscated name `b`, as the app calls it; served by
 * no registry): a row of dots, the current page's dot with the focus drawable, the others with the
 * normal one; size is each dot's side in px (0: the drawables' own size).
 */
package com.jude.rollviewpager.hintview;

import android.content.Context;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;

public class b extends LinearLayout {
    private final int focusRes;
    private final int normalRes;
    private final int size;

    public b(Context context, int focusRes, int normalRes, int size) {
        super(context);
        this.focusRes = focusRes;
        this.normalRes = normalRes;
        this.size = size;
        setGravity(Gravity.CENTER);
        int padding = (int) (8 * getResources().getDisplayMetrics().density);
        setPadding(padding, padding, padding, padding);
    }

    /** Shows one dot per page. */
    public void initView(int count) {
        removeAllViews();
        int side = size > 0 ? size : LayoutParams.WRAP_CONTENT;
        int margin = (int) (3 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < count; i++) {
            LayoutParams params = new LayoutParams(side, side);
            params.setMargins(margin, 0, margin, 0);
            addView(new ImageView(getContext()), params);
        }
    }

    public void setCurrent(int position) {
        for (int i = 0; i < getChildCount(); i++) {
            ((ImageView) getChildAt(i)).setImageResource(i == position ? focusRes : normalRes);
        }
    }
}
