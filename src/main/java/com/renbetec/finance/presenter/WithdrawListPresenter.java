/*
 * Builds the withdrawal option list. It has three guide rows that open web pages, one row for each
 * coin code in R.array.y except "bcc", and a final row that opens the bank card screen. attachView
 * creates the adapter over the items list and gives it to the view before buildItems fills that
 * same list, so the rows appear only after notifyDataSetChanged. Coin rows open that coin's
 * withdrawal screen through EthNavigator. The presenter is registered on the EventBus from
 * attachView until detach, so tokenError can close the screen when the token is rejected.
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
import com.renbetec.finance.ui.BandCardAddressActivity;
import com.renbetec.network.interceptor.TokenErrorEvent;
import com.renbetec.utils.CoinMapUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class WithdrawListPresenter
  extends BasePresenter<WithdrawListPresenter.WithdrawListView>
{
  private ListAdapter<OptionItem> adapter;
  /**
   * Shared with the adapter. buildItems appends to this list and never clears it.
   */
  private List<OptionItem> items = new ArrayList<>();

  // Three guide entries, one entry per coin except "bcc", then the bank card entry.
  private void buildItems()
  {
    String[] coinCodes = getResources().getStringArray(R.array.y);
    // Every code in R.array.y other than "bcc" needs an icon entry, because intValue is called on
    // the lookup result.
    Map<String, Integer> coinIcons = CoinMapUtils.createIntegerMap(R.array.y, R.array.z);
    Map<String, String> coinNames = CoinMapUtils.createStringMap(R.array.y, R.array.a0);
    this.items.add(new OptionItem(R.drawable.y4, getString(R.string.rb), new View.OnClickListener()
    {
      @Override
      public void onClick(View view)
      {
        WebViewActivity.start(WithdrawListPresenter.this.getActivity(), UrlConstants.WITHDRAW_PAGE_DEPOSIT_GUIDE, WithdrawListPresenter.this.getResources().getString(R.string.j9), true);
      }
    }));
    this.items.add(new OptionItem(R.drawable.y2, getString(R.string.du), new View.OnClickListener()
    {
      @Override
      public void onClick(View view)
      {
        WebViewActivity.start(WithdrawListPresenter.this.getActivity(), UrlConstants.WITHDRAW_PAGE_WITHDRAW_GUIDE, WithdrawListPresenter.this.getResources().getString(R.string.j9), true);
      }
    }));
    this.items.add(new OptionItem(R.drawable.y7, getString(R.string.mg), new View.OnClickListener()
    {
      @Override
      public void onClick(View view)
      {
        WebViewActivity.start(WithdrawListPresenter.this.getActivity(), UrlConstants.WITHDRAW_PAGE_FEE_GUIDE, WithdrawListPresenter.this.getResources().getString(R.string.j9), true);
      }
    }));
    int coinCount = coinCodes.length;
    int i = 0;
    while (i < coinCount)
    {
      // Declared final so that each anonymous listener keeps its own code. With codes [btc, bcc,
      // eth], rows are added for btc and then eth, and "bcc" gets no row.
      final String coinCode = coinCodes[i];
      if (!"bcc".equals(coinCode)) {
        this.items.add(new OptionItem(coinIcons.get(coinCode).intValue(), coinNames.get(coinCode), new View.OnClickListener()
        {
          @Override
          public void onClick(View view)
          {
            EthNavigator.openWithdraw(WithdrawListPresenter.this.getView(), WithdrawListPresenter.this.getActivity(), coinCode);
          }
        }));
      }
      i += 1;
    }
    this.items.add(new OptionItem(R.drawable.qe, getString(R.string.a5v), new View.OnClickListener()
    {
      @Override
      public void onClick(View view)
      {
        WithdrawListPresenter.this.getActivity().startActivity(new Intent(WithdrawListPresenter.this.getActivity(), BandCardAddressActivity.class));
      }
    }));
    // The adapter already holds this list, so this call refreshes the display after all rows have
    // been appended.
    this.adapter.notifyDataSetChanged();
  }

  @Override
  public void attachView(BaseCoreActivity activity, WithdrawListView view)
  {
    super.attachView(activity, view);
    EventBus.getDefault().register(this);
    // The adapter must exist before buildItems runs, because buildItems calls notifyDataSetChanged
    // on it.
    this.adapter = new ListAdapter<>(this.items);
    getView().setAdapter(this.adapter);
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

  public static abstract interface WithdrawListView
    extends BaseView
  {
    public abstract void setAdapter(ListAdapter<OptionItem> adapter);
  }
}
