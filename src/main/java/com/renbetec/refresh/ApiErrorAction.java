/*
 * Adapts the presenter's API-error handler to an RxJava Action1: the emitted object is cast to
 * APIStatusErrorException and passed to onApiError on the presenter given at creation.
 */
package com.renbetec.refresh;

import com.renbetec.exceptions.APIStatusErrorException;

import rx.functions.Action1;

final class ApiErrorAction implements Action1 {
  private final PullRefreshPresenter presenter;

  private ApiErrorAction(PullRefreshPresenter presenter) {
    this.presenter = presenter;
  }

  public static Action1 create(PullRefreshPresenter presenter) {
    return new ApiErrorAction(presenter);
  }

  @Override public void call(Object o) {
    presenter.onApiError((APIStatusErrorException) o);
  }
}
