/*
 * Action0 for the list observer that calls onRefreshComplete on the bound presenter, which updates
 * the refresh layout and sets the header's refresh time.
 */
package com.renbetec.refresh;

import rx.functions.Action0;

final class RefreshCompleteAction implements Action0 {
  private final PullRefreshPresenter presenter;

  private RefreshCompleteAction(PullRefreshPresenter presenter) {
    this.presenter = presenter;
  }

  public static Action0 create(PullRefreshPresenter presenter) {
    return new RefreshCompleteAction(presenter);
  }

  @Override public void call() {
    presenter.onRefreshComplete();
  }
}
