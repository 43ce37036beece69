/*
 * Each drag handle's touch listener forwards to onDrag with its row. onDrag keeps lastY, the raw
 * screen Y where the row last settled, and compares the finger's travel since then with half the
 * neighbour's height. A swap moves lastY by the neighbour's height, so travel is measured from the
 * row's new place, and one long drag can swap several times. Raw coordinates are used because the
 * row itself moves under the finger.
 */
package com.renbetec.view;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;

/**
 * A vertical list whose rows are reordered by dragging their handle: a row dragged past half of
 * its neighbour trades places with it, and the swap listener hears of each swap. While a row is
 * dragged near an edge of the container scroll view, the scroll view follows it.
 */
public class DragLinearLayout extends LinearLayout {
    private OnViewSwapListener swapListener;
    private ScrollView containerScrollView;
    /**
     * The raw Y reference of the current drag. It is shared by all rows, and only the last
     * ACTION_DOWN sets it.
     */
    private float lastY;

    public interface OnViewSwapListener {
        void onSwap(View firstView, int firstPosition, View secondView, int secondPosition);
    }

    public DragLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setOnViewSwapListener(OnViewSwapListener listener) {
        this.swapListener = listener;
    }

    public void setContainerScrollView(ScrollView scrollView) {
        this.containerScrollView = scrollView;
    }

    /**
     * Adds child at index; touching dragHandle drags the child.
     */
    public void addDragView(final View child, View dragHandle, int index) {
        addView(child, index);
        dragHandle.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return onDrag(child, event);
            }
        });
    }

    boolean onDrag(View child, MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastY = event.getRawY();
                // Stops ancestors such as the scroll view from taking the gesture while the row is
                // dragged.
                requestDisallowInterceptTouchEvent(true);
                return true;
            case MotionEvent.ACTION_MOVE:
                float dy = event.getRawY() - lastY;
                int from = indexOfChild(child);
                // Example: a row at index 1 with an 80px neighbour below. Moving 41px down swaps
                // rows 1 and 2 and raises lastY by 80. dy then reads -39, under half of 80, so the
                // rows do not swap back.
                if (dy > 0 && from < getChildCount() - 1 && dy > getChildAt(from + 1).getHeight() / 2f) {
                    swap(from, from + 1);
                } else if (dy < 0 && from > 0 && -dy > getChildAt(from - 1).getHeight() / 2f) {
                    swap(from, from - 1);
                }
                followInScrollView(event.getRawY());
                return true;
            // UP, CANCEL and every other action lift the intercept block again.
            default:
                requestDisallowInterceptTouchEvent(false);
                return true;
        }
    }

    private void swap(int from, int to) {
        View first = getChildAt(from);
        View second = getChildAt(to);
        // Only the neighbour moves. Removing it and reinserting it at from leaves the dragged row
        // at to, in either direction.
        removeViewAt(to);
        addView(second, from);
        // Shifts the reference by the neighbour's height, the distance the dragged row just moved.
        lastY += to > from ? second.getHeight() : -second.getHeight();
        if (swapListener != null) {
            swapListener.onSwap(first, from, second, to);
        }
    }

    private void followInScrollView(float rawY) {
        if (containerScrollView == null) {
            return;
        }
        Rect bounds = new Rect();
        containerScrollView.getGlobalVisibleRect(bounds);
        // The edge zones are the outer eighth at the top and at the bottom, and each move event
        // scrolls a quarter of that. In an 800px viewport, a finger within 100px of an edge
        // scrolls 25px per event.
        int edge = bounds.height() / 8;
        if (rawY < bounds.top + edge) {
            containerScrollView.scrollBy(0, -edge / 4);
        } else if (rawY > bounds.bottom - edge) {
            containerScrollView.scrollBy(0, edge / 4);
        }
    }
}
