package com.renbetec.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.renbetec.cn.R;

/**
 * Shows one of four states over a list: its content (the children given in the layout), loading,
 * empty (a default message or the view given to setEmptyView) or error with a retry button.
 */
public class LoadingLayout extends FrameLayout {
    private View loadingView;
    private View emptyView;
    private View errorView;
    private View retryButton;

    public LoadingLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        LayoutInflater inflater = LayoutInflater.from(getContext());
        loadingView = inflater.inflate(R.layout.base_state_loading, this, false);
        emptyView = inflater.inflate(R.layout.gp, this, false);
        errorView = inflater.inflate(R.layout.base_state_error, this, false);
        retryButton = errorView.findViewById(R.id.base_retry);
        addView(loadingView);
        addView(emptyView);
        addView(errorView);
        showContent();
    }

    public void setEmptyView(View view) {
        int index = indexOfChild(emptyView);
        removeView(emptyView);
        emptyView = view;
        addView(view, index);
        view.setVisibility(GONE);
    }

    public void setOnRetryClickListener(OnClickListener listener) {
        retryButton.setOnClickListener(listener);
    }

    public void showContent() {
        show(null);
    }

    public void showLoading() {
        show(loadingView);
    }

    public void showEmpty() {
        show(emptyView);
    }

    public void showError() {
        show(errorView);
    }

    /**
     * Shows the given state view alone, or the content when it is null.
     */
    private void show(View state) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            boolean isState = child == loadingView || child == emptyView || child == errorView;
            child.setVisibility((state == null ? !isState : child == state) ? VISIBLE : GONE);
        }
    }
}
