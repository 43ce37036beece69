package com.renbetec.baselib.mvp;

import com.renbetec.app.BaseView;

/**
 * Presenter of an activity screen.
 * Its hooks and accessors are those of PresenterBase.
 */
public class MvpPresenter<V extends BaseView> extends ActivityPresenter<V> {
}
