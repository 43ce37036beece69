package com.renbetec.trade.presenter;

import com.renbetec.login.bean.RunnableTarget;

/**
 * Holds no state, so a single shared instance is enough. Each run calls
 * TradePresenter.postGoDelegateEvent.
 */
final class ResetParamsTask implements RunnableTarget.RunnableParams {
    private static final ResetParamsTask INSTANCE = new ResetParamsTask();

    private ResetParamsTask() {
    }

    public static RunnableTarget.RunnableParams instance() {
        return INSTANCE;
    }

    @Override
    public void run() {
        TradePresenter.postGoDelegateEvent();
    }
}
