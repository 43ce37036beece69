package com.renbetec.baselib.mvp;

import com.renbetec.app.BaseView;

/**
 * The presenter most screens extend; activities and fragments host it alike.
 * Its hooks and accessors are those of PresenterBase.
 */
public class BasePresenter<V extends BaseView> extends FragmentPresenter<V> {
}
