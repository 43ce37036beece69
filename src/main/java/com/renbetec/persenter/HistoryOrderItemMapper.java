package com.renbetec.persenter;

import com.renbetec.order.bean.OrderBean;

import rx.functions.Func1;

/**
 * Bound to one presenter because toHistory is an instance method; each create call yields a new
 * mapper.
 */
final class HistoryOrderItemMapper implements Func1 {
  private final HistoryOrderDataSource presenter;

  private HistoryOrderItemMapper(HistoryOrderDataSource dataSource) {
    this.presenter = dataSource;
  }

  public static Func1 create(HistoryOrderDataSource dataSource) {
    return new HistoryOrderItemMapper(dataSource);
  }

  @Override
  public Object call(Object order) {
    return this.presenter.toHistory((OrderBean)order);
  }
}
