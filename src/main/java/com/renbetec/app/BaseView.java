package com.renbetec.app;

import android.view.KeyEvent;

import com.renbetec.baselib.mvp.ViewBase;

/**
 * The view side of a screen as presenters and subscribers see it. BaseActivity and BaseFragment
 * implement it for every screen.
 */
public interface BaseView extends ViewBase {

    /**
     * True while the screen's views exist and its activity is not finishing; results that arrive
     * later are dropped.
     */
    boolean isActive();

    default boolean isViewActive() {
        return isActive();
    }

    default boolean isAttached() {
        return isActive();
    }

    default boolean isViewAttached() {
        return isActive();
    }

    default boolean isViewReady() {
        return isActive();
    }

    default boolean isAlive() {
        return isActive();
    }

    /**
     * True while the screen is resumed and shown to the user (for a fragment: not hidden, its
     * user-visible hint set and its parent shown too).
     */
    boolean isVisibleToUser();

    void showProgress(String title, String message);

    void hideProgress();

    default void showProgressDialog(String title, String message) {
        showProgress(title, message);
    }

    default void dismissProgressDialog() {
        hideProgress();
    }

    boolean onKeyDown(int keyCode, KeyEvent event);
}
