/*
 * Builds the deposit option list once, when the view attaches, and hands it to the view in a new
 * ListAdapter. The first three rows open web guide pages through WebViewActivity, all with the
 * same title string. The remaining rows come from the coin code array R.array.y, and each opens
 * that coin's deposit screen through EthNavigator. The presenter stays on the EventBus between
 * attachView and detach so that tokenError can close the screen when the token fails.
 */
package com.renbetec.finance.presenter;

import android.content.Intent;
import android.support.annotation.Keep;
import android.view.View;

import com.renbetec.activity.WebViewActivity;
import com.renbetec.app.BaseView;
import com.renbetec.baselib.core.BaseCoreActivity;
import com.renbetec.baselib.mvp.BasePresenter;
import com.renbetec.baselib.ui.adapter.ListAdapter;
import com.renbetec.cn.R;
import com.renbetec.constants.UrlConstants;
import com.renbetec.finance.bean.OptionItem;
import com.renbetec.finance.helper.EthNavigator;
import com.renbetec.network.interceptor.TokenErrorEvent;
import com.renbetec.utils.CoinMapUtils;

import java.util.ArrayList;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DepositListPresenter
  extends BasePresenter<DepositListPresenter.DepositListView>
{
  // Three guide entries followed by one entry per supported coin.
  private void buildItems()
  {
    ArrayList items = new ArrayList();
    String[] coinCodes = getResources().getStringArray(R.array.y);
    // Both maps are keyed by the codes in R.array.y. Every code must have an icon entry, because
    // intValue is called on the lookup result.
    Map<String, Integer> coinIcons = CoinMapUtils.createIntegerMap(R.array.y, R.array.z);
    Map<String, String> coinNames = CoinMapUtils.createStringMap(R.array.y, R.array.a0);
    items.add(new OptionItem(R.drawable.y4, getString(R.string.rb), R.string.n6, this::openDepositGuide));
    items.add(new OptionItem(R.drawable.y2, getString(R.string.du), R.string.n6, this::openWithdrawGuide));
    items.add(new OptionItem(R.drawable.y7, getString(R.string.mg), R.string.n6, this::openFeeGuide));
    for (String coinCode : coinCodes)
    {
      // The lambda captures this iteration's coinCode, so each row opens its own coin. With codes
      // [btc, eth], the second coin row calls openCoinDetail("eth", view).
      items.add(new OptionItem(coinIcons.get(coinCode).intValue(), coinNames.get(coinCode), R.string.nx, view -> openCoinDetail(coinCode, view)));
    }
    getView().showItems(new ListAdapter<OptionItem>(items));
  }

  void openCoinDetail(String coinCode, View view)
  {
    // The clicked view is not used; only the coin code chooses the target.
    EthNavigator.openDeposit(getView(), getActivity(), coinCode);
  }

  void openDepositGuide(View view)
  {
    WebViewActivity.start(getActivity(), UrlConstants.DEPOSIT_PAGE_DEPOSIT_GUIDE, getResources().getString(R.string.j9), true);
  }

  void openFeeGuide(View view)
  {
    WebViewActivity.start(getActivity(), UrlConstants.DEPOSIT_PAGE_FEE_GUIDE, getResources().getString(R.string.j9), true);
  }

  void openWithdrawGuide(View view)
  {
    WebViewActivity.start(getActivity(), UrlConstants.DEPOSIT_PAGE_WITHDRAW_GUIDE, getResources().getString(R.string.j9), true);
  }

  @Override
  public void attachView(BaseCoreActivity activity, DepositListView view)
  {
    super.attachView(activity, view);
    EventBus.getDefault().register(this);
    buildItems();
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

  public static abstract interface DepositListView
    extends BaseView
  {
    public abstract void showItems(ListAdapter<OptionItem> adapter);
  }
}
