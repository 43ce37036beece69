/*
 * RxJava function that fixes one HistoryOrderDataSource and one symbol string when create is
 * called. It then passes each emitted TradeOrderHistory, together with that symbol, to applySymbol
 * and emits the result.
 */
package com.renbetec.persenter;

import com.renbetec.trade.bean.TradeOrderHistory;

import rx.functions.Func1;

final class HistoryOrderPageMapper implements Func1 {
  private final HistoryOrderDataSource presenter;
  private final String type;

  private HistoryOrderPageMapper(HistoryOrderDataSource dataSource, String symbol) {
    this.presenter = dataSource;
    this.type = symbol;
  }

  public static Func1 create(HistoryOrderDataSource dataSource, String symbol) {
    return new HistoryOrderPageMapper(dataSource, symbol);
  }

  @Override
  public Object call(Object history) {
    return this.presenter.applySymbol(this.type, (TradeOrderHistory)history);
  }
}
