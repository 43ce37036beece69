package com.renbetec.persenter;

import com.renbetec.trade.bean.TradeOrderHistory;

import rx.functions.Func1;

/**
 * Captures presenter and type once at creation; every TradeOrderHistory mapped by this instance
 * goes to applySymbolToHistory with that same type.
 */
final class HistoryOrderQueryMapper implements Func1 {
  private final HistoryOrderDataSource presenter;
  private final String type;

  private HistoryOrderQueryMapper(HistoryOrderDataSource paramHistoryOrderPresenter, String orderType) {
    this.presenter = paramHistoryOrderPresenter;
    this.type = orderType;
  }

  public static Func1 create(HistoryOrderDataSource paramHistoryOrderPresenter, String paramString) {
    return new HistoryOrderQueryMapper(paramHistoryOrderPresenter, paramString);
  }

  @Override
  public Object call(Object param1) {
    return this.presenter.applySymbolToHistory(this.type, (TradeOrderHistory)param1);
  }
}
