package com.renbetec.finance.presenter;

import java.util.ArrayList;

import rx.functions.Func1;

/**
 * Stateless shared instance that passes the ArrayList to the static flattenList.
 */
final class ListFlattenFunc implements Func1 {

    private static final ListFlattenFunc INSTANCE = new ListFlattenFunc();

    private ListFlattenFunc() {
    }

    public static Func1 getInstance() {
        return INSTANCE;
    }

    @Override
    public Object call(Object o) {
        return ETHManagerVirtualAddressPresenter.flattenList((ArrayList) o);
    }
}
