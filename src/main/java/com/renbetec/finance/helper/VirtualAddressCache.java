/*
 * Process-wide store of withdrawal addresses per coin type, created when getInstance first loads
 * Holder. fetchAddresses builds a withdrawal-address request that writes every result back through
 * CacheAddressAction, and only calls with refresh true can be answered from the map. clearCache
 * drops the entries for all coins.
 */
package com.renbetec.finance.helper;

import com.renbetec.finance.api.VirtualWithdrawApi;
import com.renbetec.finance.bean.VirtualAddressInfo;
import com.renbetec.network.rx.RetrofitFactory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import rx.Observable;

public class VirtualAddressCache {

  public static VirtualAddressCache getInstance() {
    return Holder.instance;
  }
  private Map<String, ArrayList<VirtualAddressInfo>> addressCache = new HashMap();

  /**
   * The request is cold, so nothing is sent until someone subscribes; each emitted list replaces
   * the cached one for that coin.
   */
  public Observable<ArrayList<VirtualAddressInfo>> fetchAddresses(String coinType, boolean
      refresh) {
    Observable resultOb = RetrofitFactory.createDawn(
        VirtualWithdrawApi.class
    ).getWithdrawAddresses(coinType).compose(RetrofitFactory.stringStatusTransformer()
    ).doOnNext(CacheAddressAction.of(this, coinType));
    // With refresh, a cached list is emitted first and the request only runs when nothing is cached
    return refresh ?
        Observable.concat(Observable.just(addressCache.get(coinType)), resultOb)
            .takeFirst(NonNullFilter.getInstance()) : resultOb;
  }

  void cacheAddresses(String coinType, ArrayList addresses) {
    addressCache.put(coinType, addresses);
  }

  public void clearCache() {
    addressCache.clear();
  }

  private static class Holder {

    private static VirtualAddressCache instance = new VirtualAddressCache();
  }
}
