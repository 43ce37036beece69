package com.renbetec.base;

/**
 * A BasePresenterFragment screen showing a list that is loading or empty.
 */
public interface BaseView extends BaseActivityView {
    void showLoading();

    void showEmpty();
}
