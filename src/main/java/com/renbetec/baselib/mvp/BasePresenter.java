package com.renbetec.baselib.mvp;

/**
 * The presenter most screens extend; activities and fragments host it alike. All hooks and accessors are those of PresenterBase.
 */
public class BasePresenter<V extends ViewBase> extends FragmentPresenter<V> {
}
