/*
 * Hosts two transfer fragments in one container and switches between them with show and hide
 * instead of replacing them. attachView builds a WithdrawTypeSwitch on the view's container, sets
 * this presenter as its listener, adds both fragments once, and picks the starting index from the
 * intent extra "new_account_transfer". Each later selection arrives in onTypeSelected, which flips
 * visibility and records the choice in newAccountTransfer. The presenter stays registered on the
 * EventBus from attachView until detach so that tokenError can receive TokenErrorEvent.
 */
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

public class AccountAssetTransferPresenter extends BasePresenter<AccountAssetTransferPresenter.AccountAssetTransferView>
  implements WithdrawTypeSwitch.OnTypeSelectedListener
{
  private Fragment cnyFragment;
  private Fragment coinFragment;
  /**
   * True while index 0 (the CnyTransferFragment page) is shown. It is first set from the intent
   * and then updated on every selection.
   */
  private boolean newAccountTransfer;
  private WithdrawTypeSwitch transferHelper;

  public boolean isNewAccountTransfer()
  {
    return this.newAccountTransfer;
  }

  // Index 0 shows the first transfer page, any other index the second one.
  @Override
  public void onTypeSelected(RadioGroup group, int type)
  {
    // Both fragments stay added, so a switch only changes visibility and each page keeps its own
    // state.
    FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
    if (type == 0)
    {
      this.newAccountTransfer = true;
      transaction.show(this.cnyFragment).hide(this.coinFragment).commitAllowingStateLoss();
    }
    else
    {
      this.newAccountTransfer = false;
      transaction.hide(this.cnyFragment).show(this.coinFragment).commitAllowingStateLoss();
    }
  }

  @Override
  public void attachView(BaseCoreActivity activity, AccountAssetTransferView view)
  {
    super.attachView(activity, view);
    // tokenError only receives events while registered; the matching unregister is in detach.
    EventBus.getDefault().register(this);
    this.transferHelper = new WithdrawTypeSwitch(getView().getContainer());
    this.transferHelper.setListener(this);
    // The class name is used as the tag, so after recreation the existing instance is reused
    // rather than a new one being built.
    this.cnyFragment = getActivity().getOrCreateFragment(CnyTransferFragment.class.getName(), null, CnyTransferFragment.class.getName());
    this.coinFragment = getActivity().getOrCreateFragment(CoinTransferFragment.class.getName(), null, CoinTransferFragment.class.getName());
    FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
    // A fragment is added only when it is not already attached, which keeps a fragment the manager
    // restored from being added to R.id.fb a second time.
    if (!this.cnyFragment.isAdded()) {
      transaction.add(R.id.fb, this.cnyFragment, CnyTransferFragment.class.getName());
    }
    if (!this.coinFragment.isAdded()) {
      transaction.add(R.id.fb, this.coinFragment, CoinTransferFragment.class.getName());
    }
    transaction.commitAllowingStateLoss();
    Intent intent = getActivity().getIntent();
    if (intent != null)
    {
      // A missing extra defaults to true, which selects index 0; false selects index 1. When there
      // is no intent, no index is selected here.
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
  public void tokenError(TokenErrorEvent event)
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
