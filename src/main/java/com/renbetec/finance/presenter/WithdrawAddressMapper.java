/*
 * Func1 bound to one ETHWithdrawPresenter that turns each WithdrawLimitInfo into whatever its
 * buildInfoItems returns; a new instance is made per presenter by create, and other input fails
 * the cast.
 */
package com.renbetec.finance.presenter;

import com.renbetec.finance.bean.WithdrawLimitInfo;

import rx.functions.Func1;

final class WithdrawAddressMapper implements Func1 {
    private final ETHWithdrawPresenter presenter;

    private WithdrawAddressMapper(ETHWithdrawPresenter presenter) {
        this.presenter = presenter;
    }

    public static Func1 create(ETHWithdrawPresenter presenter) {
        return new WithdrawAddressMapper(presenter);
    }

    @Override
    public Object call(Object obj) {
        return this.presenter.buildInfoItems((WithdrawLimitInfo) obj);
    }
}
