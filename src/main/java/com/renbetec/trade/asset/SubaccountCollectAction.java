/*
 * Shared stateless collect step: call hands the accumulating map and one subaccount result to
 * AssetManager.collectSubaccount; since an Action2 returns nothing, any accumulation must change
 * the map in place.
 */
package com.renbetec.trade.asset;

import com.renbetec.account.entity.SubaccountQueryData;

import java.util.Map;

import rx.functions.Action2;

final class SubaccountCollectAction implements Action2<Map, SubaccountQueryData> {
    private static final SubaccountCollectAction INSTANCE = new SubaccountCollectAction();

    private SubaccountCollectAction() {
    }

    public static Action2<Map, SubaccountQueryData> getInstance() {
        return INSTANCE;
    }

    public void call(Map subaccountInfoMap, SubaccountQueryData subaccountQueryData) {
        AssetManager.collectSubaccount(subaccountInfoMap, subaccountQueryData);
    }
}
