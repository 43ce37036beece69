/*
 * Predicate for takeFirst in VirtualAddressCache.fetchAddresses: a missing cached list yields
 * false, so the network result is taken instead.
 */
package com.renbetec.finance.helper;

import java.util.ArrayList;

import rx.functions.Func1;

final class NonNullFilter implements Func1
{
  private static final NonNullFilter INSTANCE = new NonNullFilter();

  private NonNullFilter() {
  }

  public static Func1 getInstance() {
    return INSTANCE;
  }

  @Override
  public Object call(Object object) {
    ArrayList list = (ArrayList) object;
    return list != null;
  }
}
