/*
 * Shows the verification steps still needed before the coin action set by WithdrawCheckPresenter.
 * The presenter picks the title through setAuthCheckType and supplies the user through setUser.
 * setUser reads the step from KycManager and sets up the identity, video and address rows. It then
 * fetches the coin's saved virtual addresses and may hide the address row once they arrive. Button
 * clicks start identity verification (request code 2), the VedioAuthenticationActivity screen, or
 * address entry (request code 100). Address entry needs a verified account; otherwise a dialog
 * offers web verification.
 */
package com.renbetec.finance.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renbetec.account.helper.AccountHelper;
import com.renbetec.activity.WebViewActivity;
import com.renbetec.app.BaseActivity;
import com.renbetec.baselib.mvp.BasePresenter;
import com.renbetec.baselib.mvp.ViewBase;
import com.renbetec.cn.R;
import com.renbetec.constants.ApiUrls;
import com.renbetec.finance.helper.VirtualAddressCache;
import com.renbetec.finance.presenter.WithdrawCheckPresenter;
import com.renbetec.kyc.manager.KycManager;
import com.renbetec.kyc.ui.KycIdentificateActivity;
import com.renbetec.login.bean.User;
import com.renbetec.network.subscriber.EasySubscriber;
import com.renbetec.utils.RxLifecycleUtils;
import com.renbetec.view.DialogUtils;
import com.renbetec.view.TopBar;

import java.util.ArrayList;

public class AuthCheckActivity extends BaseActivity implements View.OnClickListener, WithdrawCheckPresenter.CheckView {
    private LinearLayout layoutIdentity;
    private LinearLayout layoutVideo;
    private LinearLayout layoutAddress;
    private TextView btnIdentity;
    private TextView btnVideo;
    private TextView btnAddress;
    private TopBar topBar;

    @Override protected ViewBase getMvpView() {
        return getPresenterView();
    }

    @Override protected BasePresenter getMvpPresenter() {
        return createPresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.ad;
    }

    @Override
    protected void initViews() {
        layoutIdentity = viewFinder.find(R.id.gb);
        layoutVideo = viewFinder.find(R.id.gd);
        layoutAddress = viewFinder.find(R.id.gf);
        btnIdentity = viewFinder.find(R.id.gc);
        btnVideo = viewFinder.find(R.id.ge);
        btnAddress = viewFinder.find(R.id.gg);
        topBar = viewFinder.find(R.id.ga);
    }

    @Override
    protected void initListeners() {
        btnIdentity.setOnClickListener(this);
        btnVideo.setOnClickListener(this);
        btnAddress.setOnClickListener(this);
    }

    /**
     * Type 1 uses title string qo and type 2 uses a5y. Every other value falls back to fr. Each
     * format receives the presenter's coin name.
     */
    @Override
    public void setAuthCheckType(int type) {
        if (type == 1) {
            topBar.setTitle(String.format(getString(R.string.qo),
                ((WithdrawCheckPresenter) getAttachedPresenter()).getCoinName()));
        } else if (type == 2) {
            topBar.setTitle(String.format(getString(R.string.a5y),
                ((WithdrawCheckPresenter) getAttachedPresenter()).getCoinName()));
        } else {
            topBar.setTitle(String.format(getString(R.string.fr),
                ((WithdrawCheckPresenter) getAttachedPresenter()).getCoinName()));
        }
    }

    protected WithdrawCheckPresenter createPresenter() {
        return new WithdrawCheckPresenter();
    }

    protected WithdrawCheckPresenter.CheckView getPresenterView() {
        return this;
    }

    @Override public void onClick(View v) {
        switch (v.getId()) {
            case R.id.gc:
                Intent intent = new Intent(this, KycIdentificateActivity.class);
                // The KYC screen is opened at step 3 through the "params_kyc_step" extra, and its
                // result comes back under request code 2.
                intent.putExtra("params_kyc_step", 3);
                startActivityForResult(intent, 2);
                break;
            case R.id.ge:
                startActivity(new Intent(this, VedioAuthenticationActivity.class));
                break;
            case R.id.gg:
                // The add-address screen receives the presenter's coin type under "coin_type". Its
                // result returns with request code 100.
                if (AccountHelper.getInstance().isVerified()) {
                    startActivityForResult(
                        new Intent(this, ETHAddVirtualAddressActivity.class).putExtra("coin_type",
                            ((WithdrawCheckPresenter) getAttachedPresenter()).getCoinType()),
                        100);
                } else {
                    DialogUtils.showTwoButtonDialog(this, "", getString(R.string.q4), getString(R.string.a1o),
                        getString(R.string.j6), new DialogUtils.DialogClickListener() {
                            @Override public void onPositiveBtnClick(DialogInterface dialog, int id) {
                                // The positive button opens ApiUrls.VERIFY_URL in WebViewActivity.
                                // The negative button only dismisses the dialog.
                                WebViewActivity.start(AuthCheckActivity.this, ApiUrls.VERIFY_URL,
                                    getResources().getString(R.string.j9), true, 1);
                            }

                            @Override public void onNagetiveBtnClick(DialogInterface dialog, int id) {
                                dialog.dismiss();
                            }
                        });
                }
                break;
        }
    }

    @Override public void setUser(User user) {
        // Only steps 1 to 4 change the rows. For any other step the rows keep their current state,
        // but the address fetch below still runs.
        int step = KycManager.getInstance().getStep();
        if (step == 1) {
            // Example: at step 1 with auth status 8 or 1, all three rows are shown. The identity
            // button loses its background, shows kg and stops responding to taps. With status 3 it
            // keeps background bs and shows cf. Any other status shows a1x. In every step-1 case
            // the video and address buttons are hidden.
            if (user.getAuthStatus() == 8 || user.getAuthStatus() == 1) {
                layoutIdentity.setVisibility(View.VISIBLE);
                layoutVideo.setVisibility(View.VISIBLE);
                layoutAddress.setVisibility(View.VISIBLE);
                btnIdentity.setBackgroundResource(0);
                btnIdentity.setText(R.string.kg);
                btnIdentity.setClickable(false);
                btnIdentity.setVisibility(View.VISIBLE);
                btnVideo.setVisibility(View.GONE);
                btnAddress.setVisibility(View.GONE);
            } else if (user.getAuthStatus() == 3) {
                layoutIdentity.setVisibility(View.VISIBLE);
                layoutVideo.setVisibility(View.VISIBLE);
                layoutAddress.setVisibility(View.VISIBLE);
                btnIdentity.setBackgroundResource(R.drawable.bs);
                btnIdentity.setText(R.string.cf);
                btnIdentity.setVisibility(View.VISIBLE);
                btnVideo.setVisibility(View.GONE);
                btnAddress.setVisibility(View.GONE);
                btnIdentity.setClickable(true);
            } else {
                layoutIdentity.setVisibility(View.VISIBLE);
                layoutVideo.setVisibility(View.VISIBLE);
                layoutAddress.setVisibility(View.VISIBLE);
                btnIdentity.setBackgroundResource(R.drawable.bs);
                btnIdentity.setText(R.string.a1x);
                btnIdentity.setVisibility(View.VISIBLE);
                btnVideo.setVisibility(View.GONE);
                btnAddress.setVisibility(View.GONE);
                btnIdentity.setClickable(true);
            }
        } else if (step == 2) {
            // Steps 2 and 3 both depend on whether video auth has passed. Step 4 is always treated
            // as passed.
            showStepState(KycManager.getInstance().isVideoAuthPassed());
        } else if (step == 3) {
            showStepState(KycManager.getInstance().isVideoAuthPassed());
        } else if (step == 4) {
            showStepState(true);
        }
        // This runs after the rows are set, so its callback can override them. The subscription is
        // tied to the activity lifecycle through RxLifecycleUtils.
        VirtualAddressCache.getInstance()
            .fetchAddresses(((WithdrawCheckPresenter) getAttachedPresenter()).getCoinType(), true)
            .compose(RxLifecycleUtils.bindToLifecycle(this))
            .subscribe(EasySubscriber.create(this::updateAddressVisibility));
    }

    // The address step is hidden for check types 1 and 3, or once an address exists.
    void updateAddressVisibility(ArrayList addressList) {
        // This method only ever sets GONE and never restores VISIBLE. Example: with check type 2
        // and an empty or null list, the row keeps whatever setUser gave it. With type 2 and one
        // address, the row is hidden.
        if (((WithdrawCheckPresenter) getAttachedPresenter()).getAuthCheckType() == 1
            || ((WithdrawCheckPresenter) getAttachedPresenter()).getAuthCheckType() == 3) {
            layoutAddress.setVisibility(View.GONE);
        } else if (addressList != null && addressList.size() > 0) {
            layoutAddress.setVisibility(View.GONE);
        }
    }

    /**
     * Example: faceOk true hides the identity and video rows and leaves only the address row, with
     * its button showing a1w. faceOk false hides only the identity row, restyles the video button
     * to j7 and keeps the address row visible.
     */
    private void showStepState(boolean faceOk) {
        if (faceOk) {
            layoutIdentity.setVisibility(View.GONE);
            layoutVideo.setVisibility(View.GONE);
            layoutAddress.setVisibility(View.VISIBLE);
            btnAddress.setText(R.string.a1w);
            btnAddress.setBackgroundResource(R.drawable.bs);
        } else {
            layoutIdentity.setVisibility(View.GONE);
            layoutVideo.setVisibility(View.VISIBLE);
            btnVideo.setText(R.string.j7);
            btnVideo.setBackgroundResource(R.drawable.bs);
            layoutAddress.setVisibility(View.VISIBLE);
        }
    }
}
