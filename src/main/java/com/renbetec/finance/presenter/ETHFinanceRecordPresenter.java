/*
 * Loads deposit or withdrawal records for one currency in pages of 10 through
 * PullRefreshPresenter, with refresh enabled and load-more disabled. attachView reads the record
 * kind and the currency from the intent, builds the page loader around pageCallback and starts the
 * first load. pageCallback reads coinType and isDeposit at request time, so both must be set
 * before reload runs. While attached, the presenter receives FinanceRecordItem events; each one
 * cancels that record's withdrawal on the server and reloads the list once the call succeeds.
 */
package com.renbetec.finance.presenter;

import android.content.Intent;
import android.support.annotation.Keep;

import com.renbetec.baselib.core.BaseCoreActivity;
import com.renbetec.baselib.mvp.BasePresenter;
import com.renbetec.finance.api.VirtualWithdrawApi;
import com.renbetec.finance.bean.FinanceRecordItem;
import com.renbetec.network.RequestBuilder;
import com.renbetec.network.rx.ApiClient;
import com.renbetec.network.rx.ViewSubscriber;
import com.renbetec.refresh.PullRefreshPresenter;
import com.renbetec.utils.RxTransformers;

import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import rx.Observable;
import rx.functions.Func1;

public class ETHFinanceRecordPresenter
  extends BasePresenter<ETHFinanceRecordPresenter.ETHFinanceRecordView>
{
  /**
   * Sent as "currency" in every record query; it comes from the "coin_type" intent extra.
   */
  String coinType;
  private PullRefreshPresenter<FinanceRecordItem> pageLoader;
  private PullRefreshPresenter.DataSource<FinanceRecordItem> pageCallback = new PullRefreshPresenter.DataSource<FinanceRecordItem>()
  {
    @Override
    public Observable<List<FinanceRecordItem>> fetchFirstPage()
    {
      Map<String, Object> query = RequestBuilder.create().put("currency", ETHFinanceRecordPresenter.this.coinType).put("size", Integer.valueOf(10))
        .put("types", ETHFinanceRecordPresenter.this.isDeposit ? "deposit-virtual" : "withdraw-virtual").put("direct", "next").build();
      return ApiClient.create(VirtualWithdrawApi.class).getFinanceRecords(query).compose(ApiClient.handleResult());
    }

    @Override
    public Observable<List<FinanceRecordItem>> fetchNextPage(FinanceRecordItem lastItem)
    {
      // Continues after the last shown record by putting its id in "from". A last id of 512
      // requests the 10 records after 512.
      Map<String, Object> query = RequestBuilder.create().put("currency", ETHFinanceRecordPresenter.this.coinType).put("size", Integer.valueOf(10))
        .put("types", ETHFinanceRecordPresenter.this.isDeposit ? "deposit-virtual" : "withdraw-virtual").put("direction", "next")
        .put("from", Long.valueOf(lastItem.getId())).build();
      return ApiClient.create(VirtualWithdrawApi.class).getFinanceRecords(query).compose(ApiClient.handleResult());
    }

    @Override
    public Func1<? super FinanceRecordItem, ? extends Long> keyFunction()
    {
      // Supplies each record's id as its key for the page loader.
      return item -> item.getId();
    }
  };
  /**
   * Selects "deposit-virtual" when true and "withdraw-virtual" when false. The "type" extra it is
   * read from defaults to true.
   */
  boolean isDeposit;

  @Keep
  @Subscribe
  public void cancelWithDraw(FinanceRecordItem item)
  {
    // The cancel call is bound to the view's lifecycle. onRefresh runs only after a successful
    // result and reloads the list from the first page.
    ApiClient.create(VirtualWithdrawApi.class).cancelWithdraw(item.getTransactionId()).compose(ApiClient.handleResult()).compose(RxTransformers.bindView(getView())).subscribe(ViewSubscriber.create(getView(), this::onRefresh));
  }

  void onRefresh(Object result)
  {
    this.pageLoader.reload();
  }

  @Override
  public void attachView(BaseCoreActivity activity, ETHFinanceRecordView view)
  {
    super.attachView(activity, view);
    Intent intent = getActivity().getIntent();
    if (intent != null)
    {
      this.isDeposit = intent.getBooleanExtra("type", true);
      this.coinType = intent.getStringExtra("coin_type");
    }
    getView().setRefreshing(this.isDeposit);
    // The page size of 10 matches the "size" that both fetches send.
    this.pageLoader = new PullRefreshPresenter.Builder<FinanceRecordItem>().setLoadMoreEnabled(false).setRefreshEnabled(true).setPageSize(10).setHost(view).setDataSource(this.pageCallback).build();
    this.pageLoader.reload();
    EventBus.getDefault().register(this);
  }

  @Override
  public void detach()
  {
    // Unregistering before super.detach stops cancel events from being delivered once the view is
    // detached.
    EventBus.getDefault().unregister(this);
    super.detach();
  }

  public static abstract interface ETHFinanceRecordView
    extends PullRefreshPresenter.RefreshView
  {
    public abstract void setRefreshing(boolean refreshing);
  }
}
