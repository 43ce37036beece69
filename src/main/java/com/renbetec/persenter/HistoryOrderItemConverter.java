package com.renbetec.persenter;

import com.renbetec.order.bean.OrderBean;

import rx.functions.Func1;

/**
 * Bound to one presenter because toHistoryWithType is an instance method; create returns a new
 * converter every call.
 */
final class HistoryOrderItemConverter implements Func1 {
  private final HistoryOrderDataSource presenter;

  private HistoryOrderItemConverter(HistoryOrderDataSource paramHistoryOrderPresenter) {
    this.presenter = paramHistoryOrderPresenter;
  }

  public static Func1 create(HistoryOrderDataSource paramHistoryOrderPresenter) {
    return new HistoryOrderItemConverter(paramHistoryOrderPresenter);
  }

  @Override
  public Object call(Object param1) {
    return this.presenter.toHistoryWithType((OrderBean)param1);
  }
}
