package com.renbetec.baselib.mvp;

/**
 * Presenter of a screen that a fragment hosts. All hooks and accessors are those of PresenterBase.
 */
public class FragmentPresenterBase<V extends ViewBase> extends PresenterBase<V> {
}
