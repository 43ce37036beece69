package com.renbetec.finance.presenter;

import android.content.Intent;
import android.support.annotation.Keep;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.ViewGroup;
import android.widget.RadioGroup;

import com.renbetec.app.BaseView;
import com.renbetec.baselib.core.BaseCoreActivity;
import com.renbetec.baselib.mvp.BasePresenter;
import com.renbetec.cn.R;
import com.renbetec.finance.helper.WithdrawTypeSwitch;
import com.renbetec.finance.ui.CnyTransferFragment;
import com.renbetec.finance.ui.CoinTransferFragment;
import com.renbetec.network.interceptor.TokenErrorEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Shows one of two transfer pages in the same container, switched by the type switch;
 * newAccountTransfer is true while the first page is visible.
 */
public class AccountAssetTransferPresenter extends BasePresenter<AccountAssetTransferPresenter.AccountAssetTransferView>
  implements WithdrawTypeSwitch.OnTypeSelectedListener
{
  private Fragment fg1;
  private Fragment fg2;
  private boolean newAccountTransfer;
  private WithdrawTypeSwitch transferHelper;

  public boolean isNewAccountTransfer()
  {
    return this.newAccountTransfer;
  }

  // Index 0 shows the first transfer page, any other index the second one.
  @Override
  public void onTypeSelected(RadioGroup paramRadioGroup, int paramInt)
  {
    FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
    if (paramInt == 0)
    {
      this.newAccountTransfer = true;
      // commitAllowingStateLoss lets the switch run even after the activity saved its state, at
      // the cost of that change possibly not surviving a restore.
      transaction.show(this.fg1).hide(this.fg2).commitAllowingStateLoss();
    }
    else
    {
      this.newAccountTransfer = false;
      transaction.hide(this.fg1).show(this.fg2).commitAllowingStateLoss();
    }
  }

  @Override
  public void attachView(BaseCoreActivity paramBaseCoreActivity, AccountAssetTransferView paramAccountAssetTransferView)
  {
    super.attachView(paramBaseCoreActivity, paramAccountAssetTransferView);
    // Registered so tokenError receives token events; detach unregisters it.
    EventBus.getDefault().register(this);
    this.transferHelper = new WithdrawTypeSwitch(getView().getContainer());
    this.transferHelper.setListener(this);
    this.fg1 = getActivity().getOrCreateFragment(CnyTransferFragment.class.getName(), null, CnyTransferFragment.class.getName());
    this.fg2 = getActivity().getOrCreateFragment(CoinTransferFragment.class.getName(), null, CoinTransferFragment.class.getName());
    // Only fragments not yet added are added, so an attached instance is never added a second time
    // to R.id.fb.
    FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
    if (!this.fg1.isAdded()) {
      transaction.add(R.id.fb, this.fg1, CnyTransferFragment.class.getName());
    }
    if (!this.fg2.isAdded()) {
      transaction.add(R.id.fb, this.fg2, CoinTransferFragment.class.getName());
    }
    // This add is committed before selectType runs, so later show or hide transactions act on
    // fragments already queued for adding.
    transaction.commitAllowingStateLoss();
    Intent intent = getActivity().getIntent();
    if (intent != null)
    {
      // A missing extra counts as true, which selects the first page.
      this.newAccountTransfer = intent.getBooleanExtra("new_account_transfer", true);
      if (this.newAccountTransfer) {
        this.transferHelper.selectType(0);
      } else {
        this.transferHelper.selectType(1);
      }
    }
  }

  @Override
  public void detach()
  {
    super.detach();
    EventBus.getDefault().unregister(this);
  }

  // Sends the user back to the account screen when the session token is rejected.
  @Keep
  @Subscribe(threadMode=ThreadMode.MAIN)
  public void tokenError(TokenErrorEvent paramTokenErrorEvent)
  {
    getActivity().startActivity(new Intent("com.renbetec.account"));
    getActivity().finish();
  }

  public static abstract interface AccountAssetTransferView
    extends BaseView
  {
    public abstract ViewGroup getContainer();
  }
}
