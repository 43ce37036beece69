/*
 * Func1 bound to one ETHWithdrawPresenter that hands each BalanceQueryData to its
 * getAvailableBalance and emits the result; instances come from create, and other input fails the
 * cast.
 */
package com.renbetec.finance.presenter;

import com.renbetec.account.entity.BalanceQueryData;

import rx.functions.Func1;

final class BalanceMapper implements Func1 {
    private final ETHWithdrawPresenter presenter;

    private BalanceMapper(ETHWithdrawPresenter presenter) {
        this.presenter = presenter;
    }

    public static Func1 create(ETHWithdrawPresenter presenter) {
        return new BalanceMapper(presenter);
    }

    @Override
    public Object call(Object obj) {
        return this.presenter.getAvailableBalance((BalanceQueryData) obj);
    }
}
