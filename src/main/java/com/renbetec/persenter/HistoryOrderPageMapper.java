package com.renbetec.persenter;

import com.renbetec.trade.bean.TradeOrderHistory;

import rx.functions.Func1;

/**
 * Fixes presenter and type at creation; each TradeOrderHistory goes to applySymbol with that type,
 * so use separate instances per type.
 */
final class HistoryOrderPageMapper implements Func1 {
  private final HistoryOrderDataSource presenter;
  private final String type;

  private HistoryOrderPageMapper(HistoryOrderDataSource paramHistoryOrderPresenter, String orderType) {
    this.presenter = paramHistoryOrderPresenter;
    this.type = orderType;
  }

  public static Func1 create(HistoryOrderDataSource paramHistoryOrderPresenter, String paramString) {
    return new HistoryOrderPageMapper(paramHistoryOrderPresenter, paramString);
  }

  @Override
  public Object call(Object param1) {
    return this.presenter.applySymbol(this.type, (TradeOrderHistory)param1);
  }
}
