package com.renbetec.persenter;

import java.util.List;

import rx.functions.Action1;

/**
 * Forwards each emitted List to the bound presenter; holds that presenter for as long as this
 * action lives.
 */
final class CurrentOrderListConsumer implements Action1 {
  private final CurrentOrderDataSource presenter;

  private CurrentOrderListConsumer(CurrentOrderDataSource paramCurrentOrderPresenter) {
    this.presenter = paramCurrentOrderPresenter;
  }

  public static Action1 create(CurrentOrderDataSource paramCurrentOrderPresenter) {
    return new CurrentOrderListConsumer(paramCurrentOrderPresenter);
  }

  @Override
  public void call(Object param1) {
    this.presenter.onFirstPageLoaded((List)param1);
  }
}
