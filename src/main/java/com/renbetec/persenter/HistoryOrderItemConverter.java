/*
 * RxJava function bound by create to one HistoryOrderDataSource. Each emitted OrderBean is passed
 * to toHistoryWithType on that source, and the result is emitted downstream; each create call
 * yields a new converter.
 */
package com.renbetec.persenter;

import com.renbetec.order.bean.OrderBean;

import rx.functions.Func1;

final class HistoryOrderItemConverter implements Func1 {
  private final HistoryOrderDataSource presenter;

  private HistoryOrderItemConverter(HistoryOrderDataSource dataSource) {
    this.presenter = dataSource;
  }

  public static Func1 create(HistoryOrderDataSource dataSource) {
    return new HistoryOrderItemConverter(dataSource);
  }

  @Override
  public Object call(Object order) {
    return this.presenter.toHistoryWithType((OrderBean)order);
  }
}
