package com.renbetec.app.empty;

import com.renbetec.app.BaseActivity;
import com.renbetec.baselib.mvp.PresenterBase;
import com.renbetec.baselib.mvp.ViewBase;

/**
 * An activity screen without a presenter: layout, views and listeners only.
 */
public abstract class EmptyMVPActivity extends BaseActivity {

    @Override
    protected PresenterBase getMvpPresenter() {
        return null;
    }

    @Override
    protected ViewBase getMvpView() {
        return null;
    }
}
