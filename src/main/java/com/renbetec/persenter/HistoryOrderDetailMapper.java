/*
 * Shared, stateless RxJava function that maps each TradeOrderHistory to its getId() value. Any
 * other item type fails the cast with ClassCastException.
 */
package com.renbetec.persenter;

import com.renbetec.trade.bean.TradeOrderHistory;

import rx.functions.Func1;

final class HistoryOrderDetailMapper implements Func1 {
  private static final HistoryOrderDetailMapper INSTANCE = new HistoryOrderDetailMapper();

  private HistoryOrderDetailMapper() {}

  public static Func1 getInstance() {
    return INSTANCE;
  }

  @Override
  public Object call(Object history) {
    return ((TradeOrderHistory)history).getId();
  }
}
