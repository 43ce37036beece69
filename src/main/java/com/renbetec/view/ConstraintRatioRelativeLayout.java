/*
 * Rewrites the height spec before RelativeLayout measures, so the children are laid out within the
 * derived height.
 */
package com.renbetec.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.renbetec.cn.R;

/**
 * A RelativeLayout whose height follows its width by the layout's ratio (height / width);
 * without a ratio it measures as usual.
 */
public class ConstraintRatioRelativeLayout extends RelativeLayout {
    private final float ratio;

    public ConstraintRatioRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ConstraintRatioRelativeLayout);
        // A missing attribute reads as 0, which turns the ratio off.
        ratio = a.getFloat(R.styleable.ConstraintRatioRelativeLayout_ratio, 0f);
        a.recycle();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (ratio > 0) {
            // Uses the width spec's size whatever its mode. A width of 400px with ratio 0.5 forces
            // an EXACTLY height of 200px.
            int height = Math.round(MeasureSpec.getSize(widthMeasureSpec) * ratio);
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
