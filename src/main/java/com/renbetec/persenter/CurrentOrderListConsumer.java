/*
 * RxJava action bound to one CurrentOrderDataSource through create. Each emitted List is passed to
 * that source's onFirstPageLoaded, and any other type fails the cast.
 */
package com.renbetec.persenter;

import java.util.List;

import rx.functions.Action1;

final class CurrentOrderListConsumer implements Action1 {
  private final CurrentOrderDataSource presenter;

  private CurrentOrderListConsumer(CurrentOrderDataSource dataSource) {
    this.presenter = dataSource;
  }

  public static Action1 create(CurrentOrderDataSource dataSource) {
    return new CurrentOrderListConsumer(dataSource);
  }

  @Override
  public void call(Object orders) {
    this.presenter.onFirstPageLoaded((List)orders);
  }
}
