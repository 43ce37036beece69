package com.renbetec.baselib.mvp;

import com.renbetec.app.BaseView;

/**
 * Presenter of a screen that a fragment hosts.
 * Its hooks and accessors are those of PresenterBase.
 */
public class FragmentPresenterBase<V extends BaseView> extends PresenterBase<V> {
}
