package com.renbetec.base;

import android.app.Activity;

import com.renbetec.app.BaseView;
import com.renbetec.baselib.core.BaseCoreActivity;
import com.renbetec.baselib.mvp.PresenterBase;

/**
 * Presenter of a BasePresenterFragment. Its hooks take the view first: attachView(view, activity)
 * when the screen is ready, onDestroy() when its view goes.
 */
public abstract class BaseMvpPresenter<V extends BaseView> extends PresenterBase<V> {

    @Override
    public final void attachView(BaseCoreActivity activity, V view) {
        super.attachView(activity, view);
        attachView(view, activity);
    }

    protected void attachView(V view, Activity activity) {
    }

    @Override
    public final void detach() {
        onDestroy();
    }

    protected void onDestroy() {
    }
}
