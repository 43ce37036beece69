package com.renbetec.persenter;

import java.util.List;

import rx.functions.Action1;

/**
 * Forwards each emitted List to onFirstPageLoaded on the bound presenter; a new consumer is built
 * per create call.
 */
final class HistoryOrderListConsumer implements Action1 {
  private final HistoryOrderDataSource presenter;

  private HistoryOrderListConsumer(HistoryOrderDataSource paramHistoryOrderPresenter) {
    this.presenter = paramHistoryOrderPresenter;
  }

  public static Action1 create(HistoryOrderDataSource paramHistoryOrderPresenter) {
    return new HistoryOrderListConsumer(paramHistoryOrderPresenter);
  }

  @Override
  public void call(Object param1) {
    this.presenter.onFirstPageLoaded((List)param1);
  }
}
