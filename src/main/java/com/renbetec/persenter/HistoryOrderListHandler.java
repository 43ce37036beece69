package com.renbetec.persenter;

import java.util.List;

import rx.functions.Action1;

/**
 * Passes each emitted List to onNextPageIncrement on the bound presenter; other argument types
 * fail the cast.
 */
final class HistoryOrderListHandler implements Action1 {
  private final HistoryOrderDataSource presenter;

  private HistoryOrderListHandler(HistoryOrderDataSource paramHistoryOrderPresenter) {
    this.presenter = paramHistoryOrderPresenter;
  }

  public static Action1 create(HistoryOrderDataSource paramHistoryOrderPresenter) {
    return new HistoryOrderListHandler(paramHistoryOrderPresenter);
  }

  @Override
  public void call(Object param1) {
    this.presenter.onNextPageIncrement((List)param1);
  }
}
