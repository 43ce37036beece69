/*
 * Adapts PriceAlertPresenter.putEmptyValue to an RxJava Action1, adding each emitted string as a
 * key with an empty value to the captured map.
 */
package com.renbetec.homemarket.exchange;

import java.util.Map;

import rx.functions.Action1;

final class MapPutAction implements Action1 {
   private final Map owner;

   private MapPutAction(Map map) {
      this.owner = map;
   }

   public static Action1 create(Map map) {
      return new MapPutAction(map);
   }

   @Override
   public void call(Object value) {
      PriceAlertPresenter.putEmptyValue(this.owner, (String)value);
   }
}
