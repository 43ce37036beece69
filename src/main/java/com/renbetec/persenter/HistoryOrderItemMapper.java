package com.renbetec.persenter;

import com.renbetec.order.bean.OrderBean;

import rx.functions.Func1;

/**
 * Bound to one presenter because toHistory is an instance method; each create call yields a new
 * mapper.
 */
final class HistoryOrderItemMapper implements Func1 {
  private final HistoryOrderDataSource presenter;

  private HistoryOrderItemMapper(HistoryOrderDataSource paramHistoryOrderPresenter) {
    this.presenter = paramHistoryOrderPresenter;
  }

  public static Func1 create(HistoryOrderDataSource paramHistoryOrderPresenter) {
    return new HistoryOrderItemMapper(paramHistoryOrderPresenter);
  }

  @Override
  public Object call(Object param1) {
    return this.presenter.toHistory((OrderBean)param1);
  }
}
