package com.renbetec.account.presenter;

import com.renbetec.login.helper.UnreadCounter;

import rx.functions.Action1;

/**
 * Shared, stateless action that clears the unread count when the item, cast to Integer, is above
 * zero.
 */
final class IntegerActionSingleton implements Action1 {
    private static final Action1 INSTANCE = new IntegerActionSingleton();

    private IntegerActionSingleton() {
    }

    public static Action1 of() {
        return INSTANCE;
    }

    @Override
    public void call(Object object) {
        if ((Integer) object > 0) {
            UnreadCounter.getInstance().clearUnread();
        }
    }
}
