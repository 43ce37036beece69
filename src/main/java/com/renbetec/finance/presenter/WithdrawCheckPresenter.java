/*
 * Prepares a withdrawal check screen. On attach it reads the check type and coin type from the
 * launching intent, builds a coin-name map and pushes the check type and current user to the view.
 * onActivityResult then reacts to three request codes: a successful 100 moves on to the withdraw
 * screen, 1 refreshes the user when not yet verified, and 2 refreshes the user and pushes the new
 * one to the view. Fields are only filled by attachView, so the getters give nothing useful before
 * it.
 */
package com.renbetec.finance.presenter;

import android.app.Activity;
import android.content.Intent;

import com.renbetec.account.helper.AccountHelper;
import com.renbetec.app.BaseView;
import com.renbetec.baselib.core.BaseCoreActivity;
import com.renbetec.baselib.mvp.BaseCorePresenter;
import com.renbetec.cn.R;
import com.renbetec.finance.ui.ETHWithdrawAct;
import com.renbetec.login.bean.User;
import com.renbetec.network.rx.BaseSubscriber;
import com.renbetec.utils.CoinMapUtils;
import com.renbetec.utils.RxTransformers;

import java.util.Map;

public class WithdrawCheckPresenter extends BaseCorePresenter<WithdrawCheckPresenter.CheckView> {
    /**
     * Stays 0 when the intent is missing or carries no "auth_check_type" extra.
     */
    private int authCheckType;
    private Map<String, String> coinNames;
    /**
     * Stays null when there is no intent or no "coin_type" extra; it is then forwarded as null to
     * the withdraw screen.
     */
    private String coinType;

    public interface CheckView extends BaseView {
        void setAuthCheckType(int authCheckType);

        void setUser(User user);
    }

    @Override
    public void attachView(BaseCoreActivity baseCoreActivity, CheckView checkView) {
        super.attachView(baseCoreActivity, checkView);
        Intent intent = getActivity().getIntent();
        if (intent != null) {
            this.authCheckType = intent.getIntExtra("auth_check_type", 0);
            this.coinType = intent.getStringExtra("coin_type");
        }
        // Built whether or not an intent was present, so getCoinName works after attach even with
        // a null coin type.
        this.coinNames = CoinMapUtils.buildMap(R.array.u, R.array.w);
        getUI().setAuthCheckType(this.authCheckType);
        // The view gets whatever user AccountHelper holds now; requests 1 and 2 below refresh it
        // later.
        getUI().setUser(AccountHelper.getInstance().getUser());
    }

    public int getAuthCheckType() {
        return this.authCheckType;
    }

    /**
     * Call only after attachView, because coinNames is null before then. Returns null for a coin
     * type with no entry.
     */
    public String getCoinName() {
        return this.coinNames.get(this.coinType);
    }

    public String getCoinType() {
        return this.coinType;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // After a successful check, the coin type is handed to the withdraw screen and this
        // screen closes.
        if (requestCode == 100 && resultCode == Activity.RESULT_OK) {
            getActivity().startActivity(new Intent(getActivity(), ETHWithdrawAct.class).putExtra("coin_type", this.coinType));
            getActivity().finish();
        }
        // The three checks are independent; the refreshed user here is not sent to the view, and
        // the result code is not checked.
        if (requestCode == 1 && !AccountHelper.getInstance().isAuthVerified()) {
            AccountHelper.getInstance().refreshUser().compose(RxTransformers.bindToLifecycle(getUI())).subscribe(new BaseSubscriber());
        }
        // Any result code for request 2 triggers a refresh whose user replaces the one shown.
        if (requestCode == 2) {
            AccountHelper.getInstance().refreshUser().compose(RxTransformers.bindToLifecycle(getUI())).subscribe(new BaseSubscriber<Object>() {
                @Override
                public void onNext(Object obj) {
                    handleUser((User) obj);
                }

                public void handleUser(User user) {
                    // The base subscriber sees the value before the view is updated.
                    super.onNext(user);
                    WithdrawCheckPresenter.this.getUI().setUser(user);
                }
            });
        }
    }
}
