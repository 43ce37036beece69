/*
 * Shared, stateless function that unwraps a TradeOrderHistoryResponse into an Observable over the
 * elements of getList(), so each history entry is emitted separately downstream.
 */
package com.renbetec.persenter;

import com.renbetec.trade.bean.TradeOrderHistoryResponse;

import rx.Observable;
import rx.functions.Func1;

final class HistoryOrderResponseTransformer implements Func1 {
  private static final HistoryOrderResponseTransformer INSTANCE = new HistoryOrderResponseTransformer();

  private HistoryOrderResponseTransformer() {}

  public static Func1 getInstance() {
    return INSTANCE;
  }

  @Override
  public Object call(Object response) {
    return Observable.from(((TradeOrderHistoryResponse)response).getList());
  }
}
