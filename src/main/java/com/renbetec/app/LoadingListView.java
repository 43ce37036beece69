package com.renbetec.app;

import com.renbetec.view.LoadingLayout;

/**
 * A screen showing a list inside a LoadingLayout.
 */
public interface LoadingListView extends BaseView {
    LoadingLayout getLoadingLayout();

    default LoadingLayout getStateView() {
        return getLoadingLayout();
    }
}
