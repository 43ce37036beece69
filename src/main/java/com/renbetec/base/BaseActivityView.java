package com.renbetec.base;

import com.renbetec.app.BaseView;

/**
 * The view of a BasePresenterFragment screen; it can close its screen.
 */
public interface BaseActivityView extends BaseView {
    void finish();
}
