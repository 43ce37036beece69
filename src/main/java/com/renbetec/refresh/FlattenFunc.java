/*
 * Shared stateless Func1 that turns an emitted List into an Observable of its elements, so flatMap
 * can merge pages into one item stream.
 */
package com.renbetec.refresh;

import java.util.List;

import rx.Observable;
import rx.functions.Func1;

final class FlattenFunc implements Func1 {

  private static final FlattenFunc INSTANCE = new FlattenFunc();

  private FlattenFunc() {
  }

  public static Func1 getInstance() {
    return INSTANCE;
  }

  @Override public Object call(Object o) {
    return Observable.from((List) o);
  }
}
