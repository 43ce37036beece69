package com.renbetec.persenter;

import com.renbetec.order.bean.OrderBean;

import rx.functions.Func1;

/**
 * Bound to one presenter because mapOrderBean is an instance method; each create call yields a new
 * mapper.
 */
final class HistoryOrderItemMapper implements Func1 {
  private final HistoryOrderPresenter$1 presenter;

  private HistoryOrderItemMapper(HistoryOrderPresenter$1 paramHistoryOrderPresenter) {
    this.presenter = paramHistoryOrderPresenter;
  }

  public static Func1 create(HistoryOrderPresenter$1 paramHistoryOrderPresenter) {
    return new HistoryOrderItemMapper(paramHistoryOrderPresenter);
  }

  @Override
  public Object call(Object param1) {
    return this.presenter.mapOrderBean((OrderBean)param1);
  }
}
