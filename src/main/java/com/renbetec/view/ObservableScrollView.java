/*
 * A ScrollView that passes each change of its scroll position to one listener, after its own
 * handling.
 */
package com.renbetec.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * A ScrollView that reports each scroll position change to its listener.
 */
public class ObservableScrollView extends ScrollView {
    private OnScrollViewScrollChanged listener;

    public interface OnScrollViewScrollChanged {
        void onScrollViewChangedListener(int l, int t, int oldl, int oldt);
    }

    public ObservableScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setListener(OnScrollViewScrollChanged listener) {
        this.listener = listener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        // The ScrollView's own handling runs first; the listener then gets the new position (l, t)
        // followed by the old one.
        super.onScrollChanged(l, t, oldl, oldt);
        if (listener != null) {
            listener.onScrollViewChangedListener(l, t, oldl, oldt);
        }
    }
}
