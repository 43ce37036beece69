package com.renbetec.view;

import android.content.Context;
import android.support.v4.widget.NestedScrollView;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * A NestedScrollView that reports whether the user is touching it: state 1 from the finger going
 * down, 0 once it is lifted or the touch is cancelled.
 */
public class MyNestedScrollView extends NestedScrollView {
    private ScrollStateListener scrollStateListener;

    public interface ScrollStateListener {
        void onStateChanged(int state);
    }

    public MyNestedScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setScrollStateListener(ScrollStateListener listener) {
        this.scrollStateListener = listener;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (scrollStateListener != null) {
            int action = ev.getActionMasked();
            if (action == MotionEvent.ACTION_DOWN) {
                scrollStateListener.onStateChanged(1);
            } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                scrollStateListener.onStateChanged(0);
            }
        }
        return super.dispatchTouchEvent(ev);
    }
}
