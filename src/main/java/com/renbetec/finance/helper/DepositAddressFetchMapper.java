/*
 * Used by EthNavigator.openManageAddresses to drop the refreshed user and switch to a fresh
 * withdrawal-address request for the captured coin; its code matches CoinAddressFetchMapper.
 */
package com.renbetec.finance.helper;

import rx.functions.Func1;

final class DepositAddressFetchMapper implements Func1
{
  private final String coinType;

  private DepositAddressFetchMapper(String coinType) {
    this.coinType = coinType;
  }

  public static Func1 of(String coinType) {
    return new DepositAddressFetchMapper(coinType);
  }

  @Override
  public Object call(Object received) {
    return VirtualAddressCache.getInstance().fetchAddresses(coinType, false);
  }
}
