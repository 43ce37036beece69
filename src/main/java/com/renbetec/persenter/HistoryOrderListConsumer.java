package com.renbetec.persenter;

import java.util.List;

import rx.functions.Action1;

/**
 * Forwards each emitted List to consumeHistoryList on the bound presenter; a new consumer is built
 * per create call.
 */
final class HistoryOrderListConsumer implements Action1 {
  private final HistoryOrderPresenter$1 presenter;

  private HistoryOrderListConsumer(HistoryOrderPresenter$1 paramHistoryOrderPresenter) {
    this.presenter = paramHistoryOrderPresenter;
  }

  public static Action1 create(HistoryOrderPresenter$1 paramHistoryOrderPresenter) {
    return new HistoryOrderListConsumer(paramHistoryOrderPresenter);
  }

  @Override
  public void call(Object param1) {
    this.presenter.consumeHistoryList((List)param1);
  }
}
