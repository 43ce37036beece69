/*
 * Shared, stateless function that returns Boolean true only when the emitted list is non-null,
 * which suits an RxJava filter step.
 */
package com.renbetec.persenter;

import java.util.List;

import rx.functions.Func1;

final class CurrentOrderListMapper implements Func1 {
  private static final CurrentOrderListMapper INSTANCE = new CurrentOrderListMapper();

  private CurrentOrderListMapper() {}

  public static Func1 getInstance() {
    return INSTANCE;
  }

  @Override
  public Object call(Object orders) {
    return (List)orders != null;
  }
}
