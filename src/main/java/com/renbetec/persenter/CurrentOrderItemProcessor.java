/*
 * Shared, stateless RxJava function that maps each DelegateOrderEntity to its getId() value. Any
 * other item type fails the cast with ClassCastException.
 */
package com.renbetec.persenter;

import com.renbetec.trade.bean.DelegateOrderEntity;

import rx.functions.Func1;

final class CurrentOrderItemProcessor implements Func1 {
  private static final CurrentOrderItemProcessor INSTANCE = new CurrentOrderItemProcessor();

  private CurrentOrderItemProcessor() {}

  public static Func1 getInstance() {
    return INSTANCE;
  }

  @Override
  public Object call(Object order) {
    return ((DelegateOrderEntity)order).getId();
  }
}
