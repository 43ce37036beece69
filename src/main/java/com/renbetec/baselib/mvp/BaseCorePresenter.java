package com.renbetec.baselib.mvp;

/**
 * Presenter of an activity screen. All hooks and accessors are those of PresenterBase.
 */
public class BaseCorePresenter<V extends ViewBase> extends BasePresenter<V> {
}
