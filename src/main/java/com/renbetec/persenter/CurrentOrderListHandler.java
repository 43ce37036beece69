package com.renbetec.persenter;

import java.util.List;

import rx.functions.Action1;

/**
 * Action bound to one presenter; each emitted List goes to onNextPageLoaded, and the cast fails on
 * other types.
 */
final class CurrentOrderListHandler implements Action1 {
  private final CurrentOrderDataSource presenter;

  private CurrentOrderListHandler(CurrentOrderDataSource paramCurrentOrderPresenter) {
    this.presenter = paramCurrentOrderPresenter;
  }

  public static Action1 create(CurrentOrderDataSource paramCurrentOrderPresenter) {
    return new CurrentOrderListHandler(paramCurrentOrderPresenter);
  }

  @Override
  public void call(Object param1) {
    this.presenter.onNextPageLoaded((List)param1);
  }
}
