/*
 * Per-user count of unread notices in the "user_config" preferences, keyed by the current user id;
 * reading waits for subscription, and clearing writes 0.
 */
package com.renbetec.login.helper;

import com.renbetec.account.helper.AccountHelper;
import com.renbetec.utils.PreferenceUtils;

import rx.Observable;

/**
 * The logged-in user's count of unread credit notices, kept on this device.
 */
public class UnreadCounter {
    private static final UnreadCounter instance = new UnreadCounter();

    public static UnreadCounter getInstance() {
        return instance;
    }

    public Observable<Integer> getUnreadCount() {
        // fromCallable reads at subscribe time, so each subscriber gets the value stored then; a
        // missing entry reads as 0.
        return Observable.fromCallable(() -> PreferenceUtils.getInt("user_config", key(), 0));
    }

    public void clearUnread() {
        PreferenceUtils.putInt("user_config", key(), 0);
    }

    private String key() {
        // Built on every call, so after an account switch the other user's count is used; user id
        // 42 gives "unread_count42".
        return "unread_count" + AccountHelper.getInstance().getUserId();
    }
}
