/*
 * Within loadBalance, maps each BalanceQueryData emitted by AssetManager to the available balance
 * string for the presenter's current coin type, by way of DepositAddressPresenter.extractBalance.
 */
package com.renbetec.finance.presenter;

import com.renbetec.account.entity.BalanceQueryData;

import rx.functions.Func1;

final class BalanceFunc implements Func1 {

    private final DepositAddressPresenter presenter;

    private BalanceFunc(DepositAddressPresenter presenter) {
        this.presenter = presenter;
    }

    public static Func1 create(DepositAddressPresenter presenter) {
        return new BalanceFunc(presenter);
    }

    @Override
    public Object call(Object o) {
        return presenter.extractBalance((BalanceQueryData) o);
    }
}
