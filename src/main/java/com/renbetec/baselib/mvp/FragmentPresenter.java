package com.renbetec.baselib.mvp;

/**
 * Presenter of a fragment screen. All hooks and accessors are those of PresenterBase.
 */
public class FragmentPresenter<V extends ViewBase> extends FragmentPresenterBase<V> {
}
