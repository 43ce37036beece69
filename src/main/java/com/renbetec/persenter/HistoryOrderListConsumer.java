package com.renbetec.persenter;

import java.util.List;

import rx.functions.Action1;

/**
 * Forwards each emitted List to onFirstPageLoaded on the bound presenter; a new consumer is built
 * per create call.
 */
final class HistoryOrderListConsumer implements Action1 {
  private final HistoryOrderDataSource presenter;

  private HistoryOrderListConsumer(HistoryOrderDataSource dataSource) {
    this.presenter = dataSource;
  }

  public static Action1 create(HistoryOrderDataSource dataSource) {
    return new HistoryOrderListConsumer(dataSource);
  }

  @Override
  public void call(Object histories) {
    this.presenter.onFirstPageLoaded((List)histories);
  }
}
