package com.renbetec.finance.presenter;

import java.util.ArrayList;

import rx.functions.Func1;

/**
 * Stateless shared instance that passes the ArrayList to the static convertList.
 */
final class ListItemFunc implements Func1 {

    private static final ListItemFunc INSTANCE = new ListItemFunc();

    private ListItemFunc() {
    }

    public static Func1 getInstance() {
        return INSTANCE;
    }

    @Override
    public Object call(Object o) {
        return ETHManagerVirtualAddressPresenter.convertList((ArrayList) o);
    }
}
