/*
 * Action1 that passes each fetched page, cast to List, to the presenter's setHasMore, which
 * compares the page's size with the page size.
 */
package com.renbetec.refresh;

import java.util.List;

import rx.functions.Action1;

final class ListConsumer implements Action1 {
  private final PullRefreshPresenter presenter;

  private ListConsumer(PullRefreshPresenter presenter) {
    this.presenter = presenter;
  }

  public static Action1 create(PullRefreshPresenter presenter) {
    return new ListConsumer(presenter);
  }

  @Override public void call(Object value) {
    presenter.setHasMore((List) value);
  }
}
