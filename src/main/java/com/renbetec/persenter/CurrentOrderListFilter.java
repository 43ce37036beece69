/*
 * Shared, stateless RxJava function that turns an emitted List into an Observable of its elements
 * via Observable.from, keeping their order.
 */
package com.renbetec.persenter;

import java.util.List;

import rx.Observable;
import rx.functions.Func1;

final class CurrentOrderListFilter implements Func1 {
  private static final CurrentOrderListFilter INSTANCE = new CurrentOrderListFilter();

  private CurrentOrderListFilter() {}

  public static Func1 getInstance() {
    return INSTANCE;
  }

  @Override
  public Object call(Object orders) {
    return Observable.from((List)orders);
  }
}
