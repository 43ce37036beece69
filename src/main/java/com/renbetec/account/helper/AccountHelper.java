package com.renbetec.account.helper;

import android.text.TextUtils;

import com.renbetec.account.event.AccountEvent;
import com.renbetec.account.event.AccountStateEvent;
import com.renbetec.cn.R;
import com.renbetec.finance.helper.VirtualAddressCache;
import com.renbetec.homemarket.manager.ExchangeCodesManager;
import com.renbetec.lifecycle.ForegroundMonitor;
import com.renbetec.login.api.LoginApi;
import com.renbetec.login.bean.User;
import com.renbetec.network.rx.RetrofitFactory;
import com.renbetec.trade.asset.AssetManager;

import org.greenrobot.eventbus.EventBus;

import rx.Observable;

/**
 * The login state of the app: the token the server gave at login (sent with every call that needs
 * a user), the user id, and the user's details once refreshUser() has loaded them. The session of
 * a logged-in user expires after idle time (ForegroundMonitor) until the next login.
 */
public class AccountHelper {
    private static final AccountHelper instance = new AccountHelper();

    private volatile String token = "";
    private volatile String uid = "";
    private volatile User user;
    private volatile boolean sessionExpired;

    public static AccountHelper getInstance() {
        return instance;
    }

    /**
     * Keeps the token and the user id of a successful login (on the main thread), starts a fresh
     * session (ForegroundMonitor forgets the idle time before it) and posts AccountEvent and
     * AccountStateEvent. The user's details follow with refreshUser().
     */
    public void login(String token, String uid) {
        this.token = token;
        this.uid = uid;
        this.user = null;
        this.sessionExpired = false;
        ForegroundMonitor.getInstance().unlock();
        EventBus.getDefault().post(new AccountEvent());
        EventBus.getDefault().post(new AccountStateEvent());
    }

    public void logout() {
        token = "";
        uid = "";
        user = null;
        // the user's cached accounts, balances and withdraw addresses go with him
        ExchangeCodesManager.getInstance().clearSelection();
        AssetManager.getInstance().clear();
        VirtualAddressCache.getInstance().clearCache();
    }

    public boolean isLogin() {
        return !TextUtils.isEmpty(token);
    }

    public boolean isLoggedIn() {
        return isLogin();
    }

    /** "" when logged out. */
    public String getToken() {
        return token;
    }

    /** "" when logged out. */
    public String getUid() {
        return uid;
    }

    public String getUserId() {
        return uid;
    }

    /** Null until refreshUser() has loaded it. */
    public User getUser() {
        return user;
    }

    /** Loads the user's details from the server and keeps them, with the codes the user may trade. */
    public Observable<User> refreshUser() {
        return RetrofitFactory.createDawn(LoginApi.class).getUserInfo()
                .compose(RetrofitFactory.<User>stringStatusTransformer())
                .doOnNext(loaded -> {
                    user = loaded;
                    ExchangeCodesManager.getInstance().loadSelectedCodes(loaded.getCodes());
                });
    }

    public Observable<User> refreshAccount() {
        return refreshUser();
    }

    public void expireSession() {
        sessionExpired = true;
    }

    /** Logged in, and no idle time has expired the session since the login. */
    public boolean isSessionValid() {
        return isLogin() && !sessionExpired;
    }

    public boolean isProUser() {
        return user != null && user.isProUser();
    }

    /**
     * A sub-account is restricted: it trades only its selected codes and has no symbol switch,
     * plan orders, deposit actions or user center.
     */
    public boolean isSubAccount() {
        return user != null && user.isSubAccount();
    }

    public boolean isRestricted() {
        return isSubAccount();
    }

    public boolean isExchangeCodesFilterEnabled() {
        return isSubAccount();
    }

    public boolean isPlanOrderHidden() {
        return isSubAccount();
    }

    public boolean isActionHidden() {
        return isSubAccount();
    }

    public boolean isUserCenterDisabled() {
        return isSubAccount();
    }

    /** Identity verified (auth status 2). */
    public boolean isVerified() {
        return user != null && user.getAuthStatus() == 2;
    }

    public boolean isAuthVerified() {
        return isVerified();
    }

    public int getAvatarRes() {
        return R.drawable.net_avatar;
    }
}
