package com.renbetec.persenter;

import java.util.List;

import rx.functions.Action1;

/**
 * Action bound to one presenter; each emitted List goes to onNextPageLoaded, and the cast fails on
 * other types.
 */
final class CurrentOrderListHandler implements Action1 {
  private final CurrentOrderDataSource presenter;

  private CurrentOrderListHandler(CurrentOrderDataSource dataSource) {
    this.presenter = dataSource;
  }

  public static Action1 create(CurrentOrderDataSource dataSource) {
    return new CurrentOrderListHandler(dataSource);
  }

  @Override
  public void call(Object orders) {
    this.presenter.onNextPageLoaded((List)orders);
  }
}
