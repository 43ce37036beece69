/*
 * RxJava function bound to one CurrentOrderDataSource. Each create call builds a new mapper, and
 * each emitted DelegateOrderEntity goes to that source's decorateFirstPage, whose result is
 * emitted.
 */
package com.renbetec.persenter;

import com.renbetec.trade.bean.DelegateOrderEntity;

import rx.functions.Func1;

final class CurrentOrderItemMapper implements Func1 {
  private final CurrentOrderDataSource presenter;

  private CurrentOrderItemMapper(CurrentOrderDataSource dataSource) {
    this.presenter = dataSource;
  }

  public static Func1 create(CurrentOrderDataSource dataSource) {
    return new CurrentOrderItemMapper(dataSource);
  }

  @Override
  public Object call(Object order) {
    return this.presenter.decorateFirstPage((DelegateOrderEntity)order);
  }
}
