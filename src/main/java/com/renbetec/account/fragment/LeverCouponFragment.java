/*
 * Paged list of lever coupons with pull-to-refresh, a retry button and a LoadingLayout that
 * switches between loading, empty, error and content states. pageIndex holds the next page to
 * request, starting at 1. Every request goes to the presenter for ten items at that page.
 * reloadData and one of the refresh callbacks reset it to 1, while the other refresh callback and
 * retry reuse the current value. Results return through showCoupons, which clears the accumulated
 * list on page 1, appends anything non-empty, advances the page and rebinds the adapter.
 */
package com.renbetec.account.fragment;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.renbetec.account.entity.LeverCoupon;
import com.renbetec.account.list.LeverCouponAdapter;
import com.renbetec.account.presenter.LeverCouponPresenter;
import com.renbetec.activity.WebViewActivity;
import com.renbetec.base.BaseActivityView;
import com.renbetec.base.BaseMvpPresenter;
import com.renbetec.base.BasePresenterFragment;
import com.renbetec.cn.R;
import com.renbetec.constants.ApiUrls;
import com.renbetec.constants.AppConstants;
import com.renbetec.utils.ToastUtils;
import com.renbetec.view.LoadingLayout;
import com.renbetec.view.PtrCustomHeader;
import com.renbetec.view.rv.RecyclerViewWithHeaderAndFooter;
import com.renbetec.view.rv.VerticalDividerItemDecoration;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.b_2;

import java.util.ArrayList;
import java.util.List;

public class LeverCouponFragment extends BasePresenterFragment implements LeverCouponPresenter.LeverCouponView {

  private LinearLayout helpLayout;
  private PtrClassicFrameLayout refreshLayout;
  private PtrCustomHeader refreshHeader;
  private RecyclerViewWithHeaderAndFooter recyclerView;
  private LinearLayoutManager layoutManager;
  private LeverCouponAdapter adapter;
  private LoadingLayout loadingLayout;
  /**
   * Incremented only when a page returns items, so a failed or empty page is requested again next
   * time.
   */
  private int pageIndex = 1;
  /**
   * Accumulates every page loaded since the last reset to page 1; this same list is handed to the
   * adapter on each update.
   */
  private List<LeverCoupon> coupons = new ArrayList<>();

  @Override
  protected BaseMvpPresenter onCreatePresenter() {
    return providePresenter();
  }

  @Override
  protected BaseActivityView buildPresenterView() {
    return provideView();
  }

  /**
   * Arguments hide the title bar and turn on lazy loading for the base fragment.
   */
  public static LeverCouponFragment newInstance() {
    Bundle args = new Bundle();
    args.putBoolean(AppConstants.ARG_SHOW_TITLE_BAR, false);
    args.putBoolean(AppConstants.ARG_LAZY_LOAD, true);
    LeverCouponFragment fragment = new LeverCouponFragment();
    fragment.setArguments(args);
    return fragment;
  }

  protected LeverCouponPresenter.LeverCouponView provideView() {
    return this;
  }

  protected LeverCouponPresenter providePresenter() {
    return new LeverCouponPresenter();
  }


  @Override
  protected void initViews() {
    super.initViews();
    refreshLayout = (PtrClassicFrameLayout) viewFinder.findView(R.id.xt);
    helpLayout = (LinearLayout) viewFinder.findView(R.id.xs);
    loadingLayout = (LoadingLayout) viewFinder.findView(R.id.fd);

    refreshLayout.setResistance(1.7f);
    refreshLayout.setRatioOfHeaderHeightToRefresh(1.2f);
    refreshLayout.setDurationToClose(200);
    refreshLayout.setDurationToCloseHeader(1000);
    refreshLayout.setPullToRefresh(false);
    refreshLayout.setKeepHeaderWhenRefresh(true);
    refreshLayout.a(true);
    refreshHeader = new PtrCustomHeader(getContext());
    refreshLayout.a(refreshHeader);
    refreshLayout.setHeaderView(refreshHeader);

    adapter = new LeverCouponAdapter(getActivity(), 1);
    recyclerView = (RecyclerViewWithHeaderAndFooter) viewFinder.findView(R.id.xu);
    recyclerView.setAdapter(adapter);
    layoutManager = new LinearLayoutManager(getActivity());
    layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
    recyclerView.setLayoutManager(layoutManager);
    recyclerView.addItemDecoration(new VerticalDividerItemDecoration(ContextCompat.getDrawable(getActivity(), R.drawable.fa), 20, false));
  }

  @Override
  public void reloadData(int position) {
    // Resets to the first page and shows the loading state before requesting, so showCoupons
    // clears earlier results.
    super.reloadData(position);
    loadingLayout.showLoading();
    pageIndex = 1;
    ((LeverCouponPresenter) getAttachedPresenter()).requestCoupons(pageIndex, 10, 1);
  }


  @Override
  protected void initListeners() {
    super.initListeners();
    helpLayout.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        WebViewActivity.start(getActivity(), ApiUrls.COUPON_RULE_URL, getResources().getString(R.string.j9), true);
      }
    });
    refreshLayout.setPtrHandler(new b_2() {
      @Override
      public boolean a(PtrFrameLayout frame, View content, View header) {
        // Passes recyclerView in place of the given content view to the superclass check.
        return super.a(frame, recyclerView, header);
      }

      @Override
      public boolean b(PtrFrameLayout frame, View content, View header) {
        // This check always answers false.
        return false;
      }

      @Override
      public void a(PtrFrameLayout frame) {
        ((LeverCouponPresenter) getAttachedPresenter()).requestCoupons(pageIndex, 10, 1);
      }

      @Override
      public void b(PtrFrameLayout frame) {
        // Resets to page 1 first, so the response replaces the whole list.
        pageIndex = 1;
        ((LeverCouponPresenter) getAttachedPresenter()).requestCoupons(pageIndex, 10, 1);
      }
    });
    loadingLayout.setOnRetryClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // Retries the current page, not page 1.
        loadingLayout.showLoading();
        ((LeverCouponPresenter) getAttachedPresenter()).requestCoupons(pageIndex, 10, 1);
      }
    });

  }

  @Override
  public void dismissLoading() {
    if (refreshLayout.c()) {
      refreshLayout.d();
    }
    // Nothing loaded means the error state; with coupons already shown, content stays visible and
    // a network error toast is shown instead.
    if (coupons.size() <= 0) {
      showError();
    } else {
      showContent();
      ToastUtils.show(getActivity(), "网络连接异常,请检查网络设置");
    }
  }

  @Override
  public void showLoading() {
    loadingLayout.showLoading();
  }

  @Override
  public void showEmpty() {
    loadingLayout.showEmpty();
  }


  public void showContent() {
    loadingLayout.showContent();
  }

  public void showError() {
    loadingLayout.showError();
  }

  @Override
  public void showCoupons(List<LeverCoupon> coupons) {
    // Page 1 means a fresh load, so old items are dropped. Example: 10 items on page 1 give a list
    // of 10 and pageIndex 2. An empty page 2 leaves both unchanged.
    if (pageIndex == 1) {
      this.coupons.clear();
    }
    // A null or empty page adds nothing and does not advance pageIndex.
    if (coupons != null && coupons.size() > 0) {
      this.coupons.addAll(coupons);
      pageIndex++;
    }
    // Empty and content states follow the total list, not just this page, so an empty later page
    // still shows content.
    if (this.coupons.size() == 0) {
      loadingLayout.showEmpty();
    } else {
      loadingLayout.showContent();
    }
    adapter.setData(this.coupons);
    updateRefreshTime();
    refreshLayout.d();
  }

  private void updateRefreshTime() {
    // Stamps the refresh header with the current time, formatted by ToastUtils.
    String timeText = ToastUtils.formatTime(ToastUtils.now());
    refreshHeader.setRefreshTime(timeText);
  }

  @Override
  protected View createView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
    return layoutInflater.inflate(R.layout.df, viewGroup, false);
  }
}
