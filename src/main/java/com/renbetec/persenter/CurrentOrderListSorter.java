/*
 * Shared, stateless function that flattens an emitted List into an Observable of its elements with
 * Observable.from, leaving their order unchanged.
 */
package com.renbetec.persenter;

import java.util.List;

import rx.Observable;
import rx.functions.Func1;

final class CurrentOrderListSorter implements Func1 {
  private static final CurrentOrderListSorter INSTANCE = new CurrentOrderListSorter();

  private CurrentOrderListSorter() {}

  public static Func1 getInstance() {
    return INSTANCE;
  }

  @Override
  public Object call(Object orders) {
    return Observable.from((List)orders);
  }
}
