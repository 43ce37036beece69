/*
 * Shared, stateless RxJava function that flattens an emitted List of histories into an Observable
 * of its elements via Observable.from, in list order.
 */
package com.renbetec.persenter;

import java.util.List;

import rx.Observable;
import rx.functions.Func1;

final class HistoryOrderListFilter implements Func1 {
  private static final HistoryOrderListFilter INSTANCE = new HistoryOrderListFilter();

  private HistoryOrderListFilter() {}

  public static Func1 getInstance() {
    return INSTANCE;
  }

  @Override
  public Object call(Object histories) {
    return Observable.from((List)histories);
  }
}
