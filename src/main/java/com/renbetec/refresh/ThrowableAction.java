/*
 * Action1 that casts its argument to Throwable and passes it to the presenter's onError, which
 * switches the state view to its error state.
 */
package com.renbetec.refresh;

import rx.functions.Action1;

final class ThrowableAction implements Action1 {
  private final PullRefreshPresenter presenter;

  private ThrowableAction(PullRefreshPresenter presenter) {
    this.presenter = presenter;
  }

  public static Action1 create(PullRefreshPresenter presenter) {
    return new ThrowableAction(presenter);
  }

  @Override public void call(Object o) {
    presenter.onError((Throwable) o);
  }
}
