/*
 * Adapts an RxJava Action1 callback so each emitted value is cast to ArrayList and passed to the
 * activity's updateAddressVisibility method, keeping the activity reference for the action's
 * lifetime.
 */
package com.renbetec.finance.ui;

import java.util.ArrayList;

import rx.functions.Action1;

// Hands the emitted list on to the activity.
final class AuthCheckAction implements Action1 {
    private final AuthCheckActivity activity;

    private AuthCheckAction(AuthCheckActivity activity) {
        this.activity = activity;
    }

    public static Action1 create(AuthCheckActivity activity) {
        return new AuthCheckAction(activity);
    }

    @Override
    public void call(Object o) {
        // A value that is not an ArrayList fails this cast with a ClassCastException.
        activity.updateAddressVisibility((ArrayList) o);
    }
}
