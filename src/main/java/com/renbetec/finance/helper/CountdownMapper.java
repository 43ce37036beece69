/*
 * Maps Observable.interval ticks for AuthCheckForm.startCountdown: tick 0 gives 60 and tick 60
 * gives 0, where the countdown stops.
 */
package com.renbetec.finance.helper;

import rx.functions.Func1;

final class CountdownMapper implements Func1 {
  private static final CountdownMapper instance = new CountdownMapper();

  private CountdownMapper() {
  }

  public static Func1 getInstance() {
    return instance;
  }

  // Seconds left of a 60 second countdown
  @Override
  public Object call(Object received) {
    return 60L - ((Long) received);
  }
}
