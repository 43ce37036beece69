package com.renbetec.base;

/**
 * A BaseMvpPresenter with a start hook.
 */
public abstract class BaseActivityPresenter<V extends BaseActivityView> extends BaseMvpPresenter<V> {

    protected void onStart() {
    }
}
