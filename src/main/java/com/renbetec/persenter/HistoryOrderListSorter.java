/*
 * Shared, stateless function that turns an emitted List into an Observable of its elements with
 * Observable.from; it does not reorder them.
 */
package com.renbetec.persenter;

import java.util.List;

import rx.Observable;
import rx.functions.Func1;

final class HistoryOrderListSorter implements Func1 {
  private static final HistoryOrderListSorter INSTANCE = new HistoryOrderListSorter();

  private HistoryOrderListSorter() {}

  public static Func1 getInstance() {
    return INSTANCE;
  }

  @Override
  public Object call(Object histories) {
    return Observable.from((List)histories);
  }
}
