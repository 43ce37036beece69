/*
 * RxJava function that captures a HistoryOrderDataSource and a symbol string in final fields at
 * create time. Each emitted TradeOrderHistory is handed with that symbol to applySymbolToHistory,
 * and the returned value is emitted.
 */
package com.renbetec.persenter;

import com.renbetec.trade.bean.TradeOrderHistory;

import rx.functions.Func1;

final class HistoryOrderQueryMapper implements Func1 {
  private final HistoryOrderDataSource presenter;
  private final String type;

  private HistoryOrderQueryMapper(HistoryOrderDataSource dataSource, String symbol) {
    this.presenter = dataSource;
    this.type = symbol;
  }

  public static Func1 create(HistoryOrderDataSource dataSource, String symbol) {
    return new HistoryOrderQueryMapper(dataSource, symbol);
  }

  @Override
  public Object call(Object history) {
    return this.presenter.applySymbolToHistory(this.type, (TradeOrderHistory)history);
  }
}
