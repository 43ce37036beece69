/*
 * Routes an API status error to PlanOrderPresenter.showApiError, which toasts the error message
 * and then redraws the list as the empty or login-prompt rows; one instance per presenter.
 */
package com.renbetec.trade.asset;

import com.renbetec.exceptions.APIStatusErrorException;

import rx.functions.Action1;

final class ApiErrorAction implements Action1<APIStatusErrorException> {
    private final PlanOrderPresenter presenter;

    private ApiErrorAction(PlanOrderPresenter presenter) {
        this.presenter = presenter;
    }

    public static Action1<APIStatusErrorException> create(PlanOrderPresenter presenter) {
        return new ApiErrorAction(presenter);
    }

    public void call(APIStatusErrorException error) {
        presenter.showApiError(error);
    }
}
