/*
 * Draws the row of dots centred in the view and maps taps back to a dot index with the same
 * geometry, so drawing and hit testing share rowStart. The selected index changes only in
 * onPageSelected. Scroll offsets are ignored, so the mark jumps to the new page rather than
 * sliding. Count and spacing setters request a relayout, and colour setters only a redraw.
 */
package com.renbetec.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

import com.renbetec.baselib.util.DisplayUtils;

import net.lucode.hackware.magicindicator.abs.IPagerNavigator;

/**
 * Page dots of a MagicIndicator: one circle per page, the selected page's circle in the circle
 * colour, the others in the normal colour; a tap on a circle tells the click listener its index.
 */
public class CircleNavigator extends View implements IPagerNavigator {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Fixed 3dp radius, so each dot is twice that wide and the row is that tall.
     */
    private final int radius = DisplayUtils.dp2px(3.0F);
    private int circleSpacing;
    private int circleCount;
    private int circleColor;
    private int normalColor;
    private int selected;
    private OnCircleClickListener circleClickListener;

    public CircleNavigator(Context context) {
        super(context);
    }

    public void setCircleSpacing(int circleSpacing) {
        this.circleSpacing = circleSpacing;
        requestLayout();
    }

    public void setCircleCount(int circleCount) {
        this.circleCount = circleCount;
        requestLayout();
    }

    public void setCircleColor(int circleColor) {
        this.circleColor = circleColor;
        invalidate();
    }

    public void setNormalColor(int normalColor) {
        this.normalColor = normalColor;
        invalidate();
    }

    public void setCircleClickListener(OnCircleClickListener circleClickListener) {
        this.circleClickListener = circleClickListener;
    }

    /** Left edge of the first circle, so that the row is centred. */
    private int rowStart() {
        // Example: 3 circles with radius 6px and spacing 10px make 36 + 20 = 56px. In a 100px-wide
        // view the row then starts at 22.
        int rowWidth = circleCount * radius * 2 + Math.max(0, circleCount - 1) * circleSpacing;
        return (getWidth() - rowWidth) / 2;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = circleCount * radius * 2 + Math.max(0, circleCount - 1) * circleSpacing;
        // resolveSize lets a parent's EXACTLY or AT_MOST spec override the natural row width and
        // the diameter height.
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(radius * 2, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // x is each circle's centre, so the first one sits one radius past the row's left edge.
        int x = rowStart() + radius;
        for (int i = 0; i < circleCount; i++) {
            paint.setColor(i == selected ? circleColor : normalColor);
            canvas.drawCircle(x, getHeight() / 2f, radius, paint);
            x += radius * 2 + circleSpacing;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Without a listener or without dots, the view falls back to default touch handling.
        if (circleClickListener == null || circleCount == 0) {
            return super.onTouchEvent(event);
        }
        // Returning true from the first event on keeps the gesture, so the UP arrives here, and
        // only UP calls the listener.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            // Adding half a spacing splits each gap between its two neighbours. With radius 6 and
            // spacing 10 the pitch is 22. A tap 30px into the row gives (30 + 5) / 22 = 1.59,
            // which truncates to 1, the second dot.
            int index = (int) ((event.getX() - rowStart() + circleSpacing / 2f) / (radius * 2 + circleSpacing));
            // Clamping maps taps beside the row to the first or last dot. Small negative quotients
            // truncate toward zero and also give 0.
            circleClickListener.onClick(Math.max(0, Math.min(circleCount - 1, index)));
        }
        return true;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        selected = position;
        invalidate();
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    public interface OnCircleClickListener {
        void onClick(int index);
    }
}
