/*
 * Opens the asset-transfer screen behind a login gate and links from it to the transfer record
 * list. Both static start methods wrap a boolean mode flag in a serializable TransferTarget and
 * pass it to LoginNavigator. TransferTarget.show later builds the intent that carries the flag
 * under "new_account_transfer". The top bar's right button reads the flag back from the attached
 * presenter and forwards it under the same key, so the record screen runs in the same mode. A
 * token-error event closes the screen.
 */
package com.renbetec.finance.ui;

import android.app.Activity;
import android.content.Intent;
import android.support.annotation.Keep;
import android.view.View;
import android.view.ViewGroup;

import com.renbetec.app.BaseActivity;
import com.renbetec.baselib.mvp.BasePresenter;
import com.renbetec.baselib.mvp.ViewBase;
import com.renbetec.cn.R;
import com.renbetec.finance.presenter.AccountAssetTransferPresenter;
import com.renbetec.login.bean.LoginTarget;
import com.renbetec.login.helper.LoginNavigator;
import com.renbetec.network.interceptor.TokenErrorEvent;
import com.renbetec.view.TopBar;

import java.io.Serializable;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AccountAssetTransferActivity extends BaseActivity implements AccountAssetTransferPresenter.AccountAssetTransferView {
    private TopBar topBar;

    @Override protected ViewBase getMvpView() {
        return getPresenterView();
    }

    @Override protected BasePresenter getMvpPresenter() {
        return createPresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.a9;
    }

    @Override
    protected void initViews() {
        topBar = viewFinder.find(R.id.f_);
    }

    @Override
    protected void initListeners() {
        // The presenter is read when the button is clicked, not when the listener is set, so it
        // must be attached by then. The cast expects the AccountAssetTransferPresenter built by
        // createPresenter.
        topBar.setRightOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                Intent intent = new Intent(AccountAssetTransferActivity.this, AccountAssetTransferRecordActivity.class);
                intent.putExtra("new_account_transfer",
                        ((AccountAssetTransferPresenter) getAttachedPresenter()).isNewAccountTransfer());
                startActivity(intent);
            }
        });
    }

    @Override
    public ViewGroup getContainer() {
        return viewFinder.find(R.id.fa);
    }

    public static void start(Activity activity) {
        // Sets the flag to true, which is the same as calling start(activity, true).
        LoginNavigator.showWithLogin(activity, new TransferTarget(true));
    }

    public static void start(Activity activity, boolean newAccountTransfer) {
        LoginNavigator.showWithLogin(activity, new TransferTarget(newAccountTransfer));
    }

    public static class TransferTarget implements LoginTarget, Serializable {
        /**
         * A fixed serialVersionUID keeps serialized targets readable across builds, as long as the
         * fields stay compatible.
         */
        private static final long serialVersionUID = 6646957897333620774L;

        private boolean type;

        public TransferTarget(boolean type) {
            this.type = type;
        }

        @Override public void show(Activity activity) {
            Intent intent = new Intent(activity, AccountAssetTransferActivity.class);
            intent.putExtra("new_account_transfer", type);
            activity.startActivity(intent);
        }

        @Override public boolean allowTrader() {
            return false;
        }
    }

    protected AccountAssetTransferPresenter createPresenter() {
        return new AccountAssetTransferPresenter();
    }

    protected AccountAssetTransferPresenter.AccountAssetTransferView getPresenterView() {
        return this;
    }

    @Keep
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onErrorCodeEvent(TokenErrorEvent event) {
        finish();
    }
}
