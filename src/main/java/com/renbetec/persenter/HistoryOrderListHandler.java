/*
 * RxJava action bound to one HistoryOrderDataSource. Each emitted List goes to that source's
 * onNextPageIncrement; create returns a new handler on every call, and non-List items fail the
 * cast.
 */
package com.renbetec.persenter;

import java.util.List;

import rx.functions.Action1;

final class HistoryOrderListHandler implements Action1 {
  private final HistoryOrderDataSource presenter;

  private HistoryOrderListHandler(HistoryOrderDataSource dataSource) {
    this.presenter = dataSource;
  }

  public static Action1 create(HistoryOrderDataSource dataSource) {
    return new HistoryOrderListHandler(dataSource);
  }

  @Override
  public void call(Object histories) {
    this.presenter.onNextPageIncrement((List)histories);
  }
}
