package com.renbetec.app;

import android.content.Intent;
import android.os.Bundle;

import com.renbetec.baselib.core.BaseCoreActivity;
import com.renbetec.baselib.mvp.PresenterBase;
import com.renbetec.baselib.mvp.ViewBase;
import com.renbetec.baselib.util.ViewFinder;

/**
 * Base of the activity screens. onCreate sets getLayoutId(), makes viewFinder, runs initViews()
 * and initListeners(), then creates the presenter once with getMvpPresenter() and attaches it with
 * (this, getMvpView()). Resume, pause, activity results, saved state and destroy are forwarded to
 * the presenter.
 */
public abstract class BaseActivity extends BaseCoreActivity implements BaseView {
    protected ViewFinder viewFinder;
    private PresenterBase presenter;
    private boolean resumed;

    protected abstract int getLayoutId();

    /**
     * The presenter of this screen, or null for none. Called once.
     */
    protected abstract PresenterBase getMvpPresenter();

    /**
     * The view handed to the presenter, usually this.
     */
    protected abstract ViewBase getMvpView();

    protected void initViews() {
    }

    protected void initListeners() {
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        viewFinder = new ViewFinder(this);
        initViews();
        initListeners();
        presenter = getMvpPresenter();
        if (presenter != null) {
            presenter.attachView(this, (BaseView) getMvpView());
            if (savedInstanceState != null) {
                presenter.onRestoreState(savedInstanceState);
            }
        }
    }

    /**
     * The attached presenter; callers cast it to the screen's presenter class.
     */
    public PresenterBase getPresenter() {
        return presenter;
    }

    public PresenterBase getAttachedPresenter() {
        return presenter;
    }

    @Override
    protected void onResume() {
        super.onResume();
        resumed = true;
        if (presenter != null) {
            presenter.onResume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        resumed = false;
        if (presenter != null) {
            presenter.onPause();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (presenter != null) {
            presenter.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (presenter != null) {
            presenter.onSaveState(outState);
        }
    }

    @Override
    protected void onDestroy() {
        if (presenter != null) {
            presenter.destroy();
        }
        super.onDestroy();
    }

    @Override
    public boolean isActive() {
        return !isFinishing() && !isDestroyed();
    }

    @Override
    public boolean isVisibleToUser() {
        return resumed;
    }
}
