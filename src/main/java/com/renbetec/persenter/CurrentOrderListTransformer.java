/*
 * Shared, stateless function that returns Boolean true only when the emitted list is non-null, so
 * it can drop null lists in a filter step.
 */
package com.renbetec.persenter;

import java.util.List;

import rx.functions.Func1;

final class CurrentOrderListTransformer implements Func1 {
  private static final CurrentOrderListTransformer INSTANCE = new CurrentOrderListTransformer();

  private CurrentOrderListTransformer() {}

  public static Func1 getInstance() {
    return INSTANCE;
  }

  @Override
  public Object call(Object orders) {
    return (List)orders != null;
  }
}
