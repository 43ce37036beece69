/*
 * Shared, stateless function that takes a TradeOrderHistoryResponse and emits the entries of its
 * getList() one by one through Observable.from, in list order.
 */
package com.renbetec.persenter;

import com.renbetec.trade.bean.TradeOrderHistoryResponse;

import rx.Observable;
import rx.functions.Func1;

final class HistoryOrderResponseMapper implements Func1 {
  private static final HistoryOrderResponseMapper INSTANCE = new HistoryOrderResponseMapper();

  private HistoryOrderResponseMapper() {}

  public static Func1 getInstance() {
    return INSTANCE;
  }

  @Override
  public Object call(Object response) {
    return Observable.from(((TradeOrderHistoryResponse)response).getList());
  }
}
