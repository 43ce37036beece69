package com.renbetec.baselib.mvp;

import com.renbetec.app.BaseView;

/**
 * Presenter of a fragment screen.
 * Its hooks and accessors are those of PresenterBase.
 */
public class FragmentPresenter<V extends BaseView> extends FragmentPresenterBase<V> {
}
