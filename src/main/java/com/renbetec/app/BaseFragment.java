package com.renbetec.app;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.renbetec.baselib.core.BaseCoreActivity;
import com.renbetec.baselib.mvp.PresenterBase;
import com.renbetec.baselib.mvp.ViewBase;
import com.renbetec.baselib.util.ViewFinder;
import com.renbetec.statistics.StatisticsManager;

/**
 * Base of the fragment screens; its host is a BaseCoreActivity. onCreateView inflates the root
 * with createView(), makes viewFinder, runs initViews() and initListeners(), creates the presenter
 * once with onCreatePresenter(), attaches it with (activity, buildPresenterView()) and then runs
 * initData(). The presenter is told when the fragment becomes visible to the user or stops being
 * so (resumed, not hidden, user-visible hint set, parent fragment visible), and is detached with
 * the view; resume, pause, hidden changes, activity results and saved state are forwarded to it.
 * A fragment without a presenter returns null from onCreatePresenter().
 */
public abstract class BaseFragment extends Fragment implements BaseView {
    protected ViewFinder viewFinder;
    private View contentView;
    private PresenterBase presenter;
    private ViewBase ui;
    private boolean visibleToUser;

    protected abstract View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

    protected void initViews() {
    }

    protected void initListeners() {
    }

    protected void initData() {
    }

    protected PresenterBase onCreatePresenter() {
        return null;
    }

    /**
     * The view handed to the presenter, usually this.
     */
    protected ViewBase buildPresenterView() {
        return this;
    }

    @Override
    @SuppressWarnings("unchecked")
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView = createView(inflater, container, savedInstanceState);
        viewFinder = new ViewFinder(contentView);
        // Created before the views are bound (they may ask it, e.g. for the pair), attached after.
        if (presenter == null) {
            presenter = onCreatePresenter();
        }
        initViews();
        initListeners();
        if (presenter != null) {
            ui = buildPresenterView();
            presenter.setFragment(this);
            presenter.attachView((BaseCoreActivity) getActivity(), (BaseView) ui);
            if (savedInstanceState != null) {
                presenter.onRestoreState(savedInstanceState);
            }
        }
        initData();
        return contentView;
    }

    /**
     * True while the presenter is attached to this fragment's view.
     */
    private boolean attached() {
        return presenter != null && ui != null;
    }

    public View getContentView() {
        return contentView;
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

    /**
     * The view the presenter works with, null until the presenter is attached.
     */
    public ViewBase getUi() {
        return ui;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (attached()) {
            presenter.onResume();
        }
        updateVisibility();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (attached()) {
            presenter.onPause();
        }
        updateVisibility();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (attached()) {
            presenter.onHiddenChanged(hidden);
        }
        updateVisibility();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        updateVisibility();
    }

    private void updateVisibility() {
        Fragment parent = getParentFragment();
        boolean visible = isResumed() && !isHidden() && getUserVisibleHint() && (parent == null
                || (parent instanceof BaseView ? ((BaseView) parent).isVisibleToUser() : parent.isVisible()));
        if (visible == visibleToUser) {
            return;
        }
        visibleToUser = visible;
        if (attached()) {
            presenter.setUserVisible(visible);
        }
        String page = attached() ? presenter.getTag() : getClass().getSimpleName();
        if (visible) {
            StatisticsManager.trackPageStart(page);
        } else {
            StatisticsManager.trackPageEnd(page);
        }
        for (Fragment child : getChildFragmentManager().getFragments()) {
            if (child instanceof BaseFragment) {
                ((BaseFragment) child).updateVisibility();
            }
        }
    }

    @Override
    public boolean isVisibleToUser() {
        return visibleToUser;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (attached()) {
            presenter.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (attached()) {
            presenter.onSaveState(outState);
        }
    }

    @Override
    public void onDestroyView() {
        if (attached()) {
            presenter.destroy();
        }
        ui = null;
        contentView = null;
        super.onDestroyView();
    }

    @Override
    public boolean isActive() {
        return isAdded() && contentView != null && !getActivity().isFinishing();
    }

    @Override
    public void showProgress(String title, String message) {
        ((BaseCoreActivity) getActivity()).showProgress(title, message);
    }

    @Override
    public void hideProgress() {
        if (getActivity() != null) {
            ((BaseCoreActivity) getActivity()).hideProgress();
        }
    }

    /**
     * Key events the host passes on; false when the fragment does not handle the key.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return false;
    }
}
