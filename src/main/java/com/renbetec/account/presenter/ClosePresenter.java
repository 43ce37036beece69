/*
 * On every start, asks ForegroundMonitor to check the activity with a callback that finishes it.
 * The check's boolean result is ignored, so whether the screen closes depends on the monitor
 * running that callback.
 */
package com.renbetec.account.presenter;

import com.renbetec.base.BaseActivityPresenter;
import com.renbetec.base.BaseActivityView;
import com.renbetec.lifecycle.ForegroundMonitor;

public class ClosePresenter extends BaseActivityPresenter<ClosePresenter.ClosePresenterView> {
    @Override
    protected void onStart() {
        super.onStart();
        if (!ForegroundMonitor.getInstance().check(getActivity(), new ForegroundMonitor.Callback() {
            @Override
            public void run() {
                finishActivity();
            }
        })) {
        }
    }

    void finishActivity() {
        getActivity().finish();
    }

    public interface ClosePresenterView extends BaseActivityView {
    }
}
