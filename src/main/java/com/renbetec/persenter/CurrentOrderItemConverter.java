package com.renbetec.persenter;

import com.renbetec.trade.bean.DelegateOrderEntity;

import rx.functions.Func1;

/**
 * Needs a presenter because decorateNextPage is an instance method; create returns a fresh
 * converter each time, never a shared one.
 */
final class CurrentOrderItemConverter implements Func1 {
  private final CurrentOrderDataSource presenter;

  private CurrentOrderItemConverter(CurrentOrderDataSource dataSource) {
    this.presenter = dataSource;
  }

  public static Func1 create(CurrentOrderDataSource dataSource) {
    return new CurrentOrderItemConverter(dataSource);
  }

  @Override
  public Object call(Object order) {
    return this.presenter.decorateNextPage((DelegateOrderEntity)order);
  }
}
