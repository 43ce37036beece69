/*
 * Adapts ExchangeListPresenter.filterByMapKey to an RxJava Func1, passing the captured map and
 * each value cast to Long.
 */
package com.renbetec.homemarket.exchange;

import java.util.Map;

import rx.functions.Func1;

final class MapKeyFilter implements Func1 {
   private final Map owner;

   private MapKeyFilter(Map map) {
      this.owner = map;
   }

   public static Func1 create(Map map) {
      return new MapKeyFilter(map);
   }

   @Override
   public Object call(Object value) {
      return ExchangeListPresenter.filterByMapKey(this.owner, (Long)value);
   }
}
