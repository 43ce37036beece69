package com.renbetec.baselib.mvp;

import com.renbetec.app.BaseView;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.renbetec.baselib.core.BaseCoreActivity;

/**
 * Root of all presenters. The screen base (BaseActivity, BaseFragment) creates its presenter once
 * and calls, in this order: attachView(activity, view), then onResume/onPause, the visibility
 * hooks, onActivityResult and the state hooks while the screen lives, and destroy() when its view
 * goes. getActivity() and getView() are set from attachView until destroy() has run detach().
 */
public class PresenterBase<V extends BaseView> {
    private BaseCoreActivity activity;
    private V view;
    private Fragment fragment;

    /**
     * Hook: the screen is ready. Overrides call super first, which stores the activity and view.
     */
    public void attachView(BaseCoreActivity activity, V view) {
        this.activity = activity;
        this.view = view;
    }

    /**
     * Hook: the screen's view goes away. The activity and view are still set while it runs.
     */
    public void detach() {
    }

    /**
     * Called by the screen base: runs detach(), then drops the activity, view and fragment, so
     * late callbacks see getView() == null.
     */
    public final void destroy() {
        detach();
        activity = null;
        view = null;
        fragment = null;
    }

    public void onResume() {
    }

    public void onPause() {
    }

    /**
     * Hook: the hosting fragment became visible to the user or stopped being so.
     */
    public void onVisibleChanged(boolean visible) {
    }

    public void onHiddenChanged(boolean hidden) {
    }

    /**
     * Runs onVisibleChanged; the fragment base calls it on each change, and a presenter may call it
     * to run its "became visible" work again.
     */
    public void setUserVisible(boolean visible) {
        onVisibleChanged(visible);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void onSaveState(Bundle outState) {
    }

    public void onRestoreState(Bundle savedState) {
    }

    /**
     * Page name of the screen: the simple class name of the hosting fragment, or of the activity.
     */
    public String getTag() {
        Object host = fragment != null ? fragment : activity;
        return host == null ? getClass().getSimpleName() : host.getClass().getSimpleName();
    }

    public void setFragment(Fragment fragment) {
        this.fragment = fragment;
    }

    public BaseCoreActivity getActivity() {
        return activity;
    }

    public BaseCoreActivity getContext() {
        return activity;
    }

    public Resources getResources() {
        return activity.getResources();
    }

    public String getString(int resId) {
        return activity.getString(resId);
    }

    public V getView() {
        return view;
    }

    public V getUI() {
        return view;
    }

    public V getUi() {
        return view;
    }

    public V getPresenterView() {
        return view;
    }

    /**
     * The fragment that hosts this presenter, or null when an activity hosts it.
     */
    public Fragment getFragment() {
        return fragment;
    }

    public Fragment getHostFragment() {
        return fragment;
    }

    /**
     * The page this presenter runs (itself); its getActivity() is the hosting activity.
     */
    public PresenterBase<V> getPage() {
        return this;
    }
}
