package com.renbetec.persenter;

import com.renbetec.trade.bean.DelegateOrderEntity;

import rx.functions.Func1;

/**
 * Needs a presenter because convertOrderItem is an instance method; create returns a fresh
 * converter each time, never a shared one.
 */
final class CurrentOrderItemConverter implements Func1 {
  private final CurrentOrderPresenter$1 presenter;

  private CurrentOrderItemConverter(CurrentOrderPresenter$1 paramCurrentOrderPresenter) {
    this.presenter = paramCurrentOrderPresenter;
  }

  public static Func1 create(CurrentOrderPresenter$1 paramCurrentOrderPresenter) {
    return new CurrentOrderItemConverter(paramCurrentOrderPresenter);
  }

  @Override
  public Object call(Object param1) {
    return this.presenter.convertOrderItem((DelegateOrderEntity)param1);
  }
}
