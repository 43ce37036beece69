package com.renbetec.persenter;

import com.renbetec.trade.bean.DelegateOrderEntity;

import rx.functions.Func1;

/**
 * Bound to one presenter, so each create call yields a new mapper; input must be a
 * DelegateOrderEntity.
 */
final class CurrentOrderItemMapper implements Func1 {
  private final CurrentOrderDataSource presenter;

  private CurrentOrderItemMapper(CurrentOrderDataSource paramCurrentOrderPresenter) {
    this.presenter = paramCurrentOrderPresenter;
  }

  public static Func1 create(CurrentOrderDataSource paramCurrentOrderPresenter) {
    return new CurrentOrderItemMapper(paramCurrentOrderPresenter);
  }

  @Override
  public Object call(Object param1) {
    return this.presenter.decorateFirstPage((DelegateOrderEntity)param1);
  }
}
