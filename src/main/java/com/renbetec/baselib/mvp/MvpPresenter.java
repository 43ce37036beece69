package com.renbetec.baselib.mvp;

/**
 * Presenter of an activity screen. All hooks and accessors are those of PresenterBase.
 */
public class MvpPresenter<V extends ViewBase> extends ActivityPresenter<V> {
}
