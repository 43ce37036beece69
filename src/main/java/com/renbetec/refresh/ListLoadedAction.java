/*
 * Action1 used as the observer's item handler: it casts the merged result to List and hands it to
 * onDataLoaded on the bound presenter.
 */
package com.renbetec.refresh;

import java.util.List;

import rx.functions.Action1;

final class ListLoadedAction implements Action1 {
  private final PullRefreshPresenter presenter;

  private ListLoadedAction(PullRefreshPresenter presenter) {
    this.presenter = presenter;
  }

  public static Action1 create(PullRefreshPresenter presenter) {
    return new ListLoadedAction(presenter);
  }

  @Override public void call(Object result) {
    presenter.onDataLoaded((List) result);
  }
}
