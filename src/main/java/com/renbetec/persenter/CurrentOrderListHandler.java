package com.renbetec.persenter;

import java.util.List;

import rx.functions.Action1;

/**
 * Action bound to one presenter; each emitted List goes to handleOrderList, and the cast fails on
 * other types.
 */
final class CurrentOrderListHandler implements Action1 {
  private final CurrentOrderPresenter$1 presenter;

  private CurrentOrderListHandler(CurrentOrderPresenter$1 paramCurrentOrderPresenter) {
    this.presenter = paramCurrentOrderPresenter;
  }

  public static Action1 create(CurrentOrderPresenter$1 paramCurrentOrderPresenter) {
    return new CurrentOrderListHandler(paramCurrentOrderPresenter);
  }

  @Override
  public void call(Object param1) {
    this.presenter.handleOrderList((List)param1);
  }
}
