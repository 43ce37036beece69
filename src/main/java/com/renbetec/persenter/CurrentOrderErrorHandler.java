/*
 * Shared, stateless RxJava error action. It casts each emitted object to Throwable and passes it
 * to AppLogger.logException; a non-Throwable fails the cast.
 */
package com.renbetec.persenter;

import com.renbetec.baselib.util.AppLogger;
import rx.functions.Action1;

final class CurrentOrderErrorHandler implements Action1 {
  private static final CurrentOrderErrorHandler INSTANCE = new CurrentOrderErrorHandler();

  private CurrentOrderErrorHandler() {}

  public static Action1 getInstance() {
    return INSTANCE;
  }

  @Override
  public void call(Object throwable) {
    AppLogger.logException((Throwable)throwable);
  }
}
