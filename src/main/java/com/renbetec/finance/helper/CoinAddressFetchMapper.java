/*
 * Used by EthNavigator.openWithdraw to drop the refreshed user and switch to a fresh
 * withdrawal-address request for the captured coin, skipping the cached list.
 */
package com.renbetec.finance.helper;

import rx.functions.Func1;

final class CoinAddressFetchMapper implements Func1 {
  private final String coinType;

  private CoinAddressFetchMapper(String coinType) {
    this.coinType = coinType;
  }

  public static Func1 of(String coinType) {
    return new CoinAddressFetchMapper(coinType);
  }

  @Override
  public Object call(Object object) {
    return VirtualAddressCache.getInstance().fetchAddresses(coinType, false);
  }
}
