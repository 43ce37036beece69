/*
 * Side effect run on each address list that VirtualAddressCache.fetchAddresses emits, storing it
 * in the cache under the coin type captured when the request was built.
 */
package com.renbetec.finance.helper;

import java.util.ArrayList;

import rx.functions.Action1;

final class CacheAddressAction implements Action1 {
  private final VirtualAddressCache cache;
  private final String coinType;

  private CacheAddressAction(VirtualAddressCache cache, String coinType) {
    this.cache = cache;
    this.coinType = coinType;
  }

  public static Action1 of(VirtualAddressCache cache, String coinType) {
    return new CacheAddressAction(cache, coinType);
  }

  @Override
  public void call(Object o) {
    cache.cacheAddresses(coinType, (ArrayList) o);
  }
}
