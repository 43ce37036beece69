package com.renbetec.base;

import com.renbetec.app.BaseFragment;
import com.renbetec.constants.AppConstants;

/**
 * A BaseFragment whose presenter is a BaseMvpPresenter. reloadData(0) runs once, at the first
 * resume; with the argument AppConstants.ARG_LAZY_LOAD true it waits until the fragment is first
 * visible to the user.
 */
public abstract class BasePresenterFragment<P extends BaseMvpPresenter<V>, V extends BaseActivityView> extends BaseFragment {
    private boolean loaded;

    /**
     * Loads the screen's data; position is the page to show, 0 for the first.
     */
    public void reloadData(int position) {
    }

    @Override
    public void onResume() {
        super.onResume();
        loadOnce();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        loadOnce();
    }

    public void finish() {
        if (getActivity() != null) {
            getActivity().finish();
        }
    }

    private void loadOnce() {
        boolean lazy = getArguments() != null && getArguments().getBoolean(AppConstants.ARG_LAZY_LOAD);
        if (!loaded && isResumed() && (!lazy || isVisibleToUser())) {
            loaded = true;
            reloadData(0);
        }
    }
}
