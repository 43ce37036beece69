package com.renbetec.refresh;

import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.renbetec.app.LoadingListView;
import com.renbetec.baselib.adapter.ItemModel;
import com.renbetec.baselib.ui.adapter.ListAdapter;
import com.renbetec.baselib.util.AppLogger;
import com.renbetec.baselib.util.Asserts;
import com.renbetec.baselib.util.DisplayUtils;
import com.renbetec.cn.R;
import com.renbetec.exceptions.APIStatusErrorException;
import com.renbetec.network.rx.ActionSubscriber;
import com.renbetec.utils.RxTransformers;
import com.renbetec.utils.ToastUtils;
import com.renbetec.view.PtrCustomHeader;

import in.srain.cube.views.ptr.PtrClassicDefaultFooter;
import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.b_2;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * Presenter that handles pull refresh view, data source and list rendering. Parameter T is the
 * item model.
 */
public class PullRefreshPresenter<T extends ItemModel> {

  private RefreshView host;
  DataSource<T> dataSource;
  private RecyclerView recyclerView;
  PtrClassicFrameLayout refreshLayout;
  private PtrCustomHeader header;
  PtrClassicDefaultFooter loadMoreFooter;
  TextView noMoreView;
  // Set when the last page had fewer items than the page size, i.e. nothing more to load
  boolean hasMore = false;
  /**
   * Each loaded page size is compared against this value to set hasMore.
   */
  private int pageSize;
  b_2 refreshHandler;
  List<T> items;
  boolean canLoadMore;
  boolean canRefresh;
  private final boolean loadMoreEnabled;
  /**
   * Updates hasMore from every page that is fetched.
   */
  Action1<List<T>> listConsumer = ListConsumer.create(this);

  private ListAdapter<T> adapter;

  /**
   * The host must supply the state view, refresh layout and recycler view. All three are read
   * here, once.
   */
  public PullRefreshPresenter(Builder<T> builder) {
    host = builder.host;
    dataSource = builder.dataSource;
    refreshHandler = builder.refreshHandler;
    pageSize = builder.pageSize;
    loadMoreEnabled = builder.loadMoreEnabled;
    canLoadMore = builder.loadMoreEnabled;
    canRefresh = builder.refreshEnabled;

    setupRefreshLayout();
    setupRecyclerView();
    bindRetry();
  }

  private void bindRetry() {
    this.host.getStateView().setOnRetryClickListener(RetryClickListener.create(this));
  }

  /**
   * Shows the loading state, then fetches the first page again.
   */
  void onRetryClicked(View view) {
    host.getStateView().showLoading();
    fetchData();
  }

  private void setupRecyclerView() {
    recyclerView = host.getRecyclerView();
    // The adapter holds this same list. It is changed in place and must not be replaced.
    items = new ArrayList<>();
    adapter = new ListAdapter<>(items);
    recyclerView.setAdapter(adapter);
  }

  private void setupRefreshLayout() {
    refreshLayout = host.getRefreshLayout();
    // How stiff is the pulling within the range of content at top.
    refreshLayout.setResistance(1.7f);

    // Pull distance, relative to the header height, that triggers a refresh
    refreshLayout.setRatioOfHeaderHeightToRefresh(1.2f);

    // Duration to close
    refreshLayout.setDurationToClose(200);

    // Duration to close header
    refreshLayout.setDurationToCloseHeader(1000);

    refreshLayout.setPullToRefresh(false);

    // Keep the header shown while refreshing
    refreshLayout.setKeepHeaderWhenRefresh(true);

    refreshLayout.a(true);

    loadMoreFooter = new PtrClassicDefaultFooter(refreshLayout.getContext());

    // Set custom header
    header = new PtrCustomHeader(refreshLayout.getContext());
    refreshLayout.a(header);
    refreshLayout.setHeaderView(header);
    header.setLastUpdateTimeRelateObject(this);

    // Callback implemented for refresh handling and load more handling
    refreshLayout.setPtrHandler(new b_2() {
      // Load more is allowed only when canLoadMore and the default check both pass. After that,
      // refreshHandler, if set, has the final say.
      @Override public boolean a(PtrFrameLayout frame, View content, View header) {
        boolean handledByCaller = canLoadMore && super.a(frame, content, header);
        return handledByCaller && refreshHandler != null ? refreshHandler.a(frame, content,
            header) : handledByCaller;
      }

      // Refresh follows the same rule, gated by canRefresh.
      @Override public boolean b(PtrFrameLayout frame, View content, View footer) {
        boolean handledByCaller = canRefresh && super.b(frame, content, footer);
        return handledByCaller && refreshHandler != null ? refreshHandler.b(frame, content,
            footer) : handledByCaller;
      }

      // Call back when loaded more items
      @Override public void a(PtrFrameLayout frame) {
        if (refreshHandler != null) {
          refreshHandler.a(frame);
        }

        // A true hasMore means the last page was short. In that case the "no more" footer is shown
        // and nothing is fetched.
        if (hasMore) {
          // The "no more" view is built on first use and reused afterwards.
          if (null == noMoreView) {
            noMoreView = new TextView(refreshLayout.getContext());
            final int padding = DisplayUtils.dpToPx(20.0f);
            noMoreView.setTextSize(12);
            noMoreView.setTextColor(noMoreView.getResources().getColor(R.color.ez));
            noMoreView.setPadding(0, padding, 0, padding);
            noMoreView.setText(R.string.o7);
            noMoreView.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
          }
          // A view can have only one parent, and adding one that is still attached throws
          // IllegalStateException, so it is detached first.
          if (noMoreView.getParent() != null) {
            ViewGroup tempGroup = (ViewGroup) noMoreView.getParent();
            tempGroup.removeView(noMoreView);
          }
          refreshLayout.setFooterView(noMoreView);
          frame.d();
        } else {
          if (loadMoreFooter.getParent() != null) {
            ViewGroup tempGroup = (ViewGroup) loadMoreFooter.getParent();
            tempGroup.removeView(loadMoreFooter);
          }

          refreshLayout.setFooterView(loadMoreFooter);
          refreshLayout.a(loadMoreFooter);

          // The last loaded item is the tail for the next page; it is null when the list is empty.
          Observable<List<T>> fetched =
              dataSource.fetchNextPage(items.size() > 0 ? items.get(items.size() - 1) : null)
                  .subscribeOn(Schedulers.io());
          fetched = fetched.observeOn(AndroidSchedulers.mainThread()).doOnNext(listConsumer);
          // Current items and the new page are merged, flattened and deduplicated by keyFunction,
          // and the whole list replaces items. Existing items win on duplicates. Example: keys
          // 1..20 plus a page of 19..30 give 1..30.
          Observable.merge(Observable.just(items), fetched)
              .flatMap(FlattenFunc.getInstance())
              .distinct(dataSource.keyFunction())
              .toList()
              .observeOn(AndroidSchedulers.mainThread())
              .subscribe(createObserver());
        }
      }

      // Call back when it is to refresh list
      @Override public void b(PtrFrameLayout frame) {
        if (refreshHandler != null) {
          refreshHandler.b(frame);
        }
        fetchData();
      }
    });
  }

  /**
   * listConsumer sets hasMore before the observer replaces the displayed list.
   */
  final void fetchData() {
    dataSource.fetchFirstPage()
        .compose(RxTransformers.forView(host))
        .doOnNext(listConsumer)
        .subscribe(createObserver());
  }

  public void reload() {
    this.host.getStateView().showLoading();
    fetchData();
  }

  /**
   * Example: with pageSize 20, a page of 12 items sets hasMore true, marking the end of the data.
   */
  void setHasMore(List result) {
    this.hasMore = pageSize > result.size();
  }

  /**
   * Each request gets a new observer. All of its actions route back to this presenter.
   */
  final Observer<List<T>> createObserver() {
    return ActionSubscriber.create(
        LogEnterAction.getInstance(),
        ListLoadedAction.create(this),
        ApiErrorAction.create(this),
        ThrowableAction.create(this),
        RefreshCompleteAction.create(this)
    );
  }

  void onDataLoaded(List result) {
    // Load more stays enabled only when more than 6 items are loaded.
    canLoadMore = loadMoreEnabled && result.size() > 6;
    AppLogger.log("enter");
    // Refilled in place because the adapter holds this list.
    items.clear();
    items.addAll(result);
    adapter.notifyDataSetChanged();
    if (result == null || result.isEmpty()) {
      host.getStateView().showEmpty();
    } else {
      host.getStateView().showContent();
    }
  }

  void onApiError(APIStatusErrorException e) {
    host.getStateView().showError();
  }

  void onError(Throwable e) {
    host.getStateView().showError();
  }

  /**
   * Ends the refresh animation and stamps the header with the current time.
   */
  void onRefreshComplete() {
    refreshLayout.d();
    String currentDate = ToastUtils.formatTime(ToastUtils.currentTime());
    header.setRefreshTime(currentDate);
  }

  /**
   * Interface required in order to fetch the data
   */
  public interface RefreshView extends LoadingListView {

    PtrClassicFrameLayout getRefreshLayout();

    RecyclerView getRecyclerView();
  }

  /**
   * keyFunction must give distinct keys for distinct items, because load more drops items whose
   * key repeats.
   */
  public interface DataSource<T extends ItemModel> {
    /**
     * Returns the function used for distinction of items.
     */
    Func1<? super T, ? extends Long> keyFunction();

    /**
     * Fetch the first page of results.
     */
    Observable<List<T>> fetchFirstPage();

    /**
     * Fetch the next page of results, using specified item as the tail position.
     */
    Observable<List<T>> fetchNextPage(T tail);
  }

  /**
   * Builder for the presenter
   */
  public static class Builder<T extends ItemModel> {
    private PullRefreshPresenter.RefreshView host;
    private DataSource<T> dataSource;
    private b_2 refreshHandler;
    private int pageSize;
    private boolean loadMoreEnabled;
    private boolean refreshEnabled;

    public Builder setHost(PullRefreshPresenter.RefreshView host) {
      this.host = host;
      return this;
    }

    public PullRefreshPresenter.Builder setRefreshHandler(b_2 handler) {
      this.refreshHandler = handler;
      return this;
    }

    public PullRefreshPresenter.Builder setDataSource(PullRefreshPresenter.DataSource dataSource) {
      this.dataSource = dataSource;
      return this;
    }

    /**
     * Set page size used for paging; a loaded page with fewer items than this marks the end of
     * the data. pageSize > 0
     */
    public PullRefreshPresenter.Builder setPageSize(int pageSize) {
      this.pageSize = pageSize;
      return this;
    }

    public PullRefreshPresenter.Builder setLoadMoreEnabled(boolean enabled) {
      this.loadMoreEnabled = enabled;
      return this;
    }

    public PullRefreshPresenter.Builder setRefreshEnabled(boolean enabled) {
      this.refreshEnabled = enabled;
      return this;
    }

    /**
     * Fails when host or dataSource is missing or pageSize is not positive.
     */
    public PullRefreshPresenter<T> build() {
      Asserts.isTrue(host != null);
      Asserts.isTrue(dataSource != null);
      Asserts.isTrue(pageSize > 0);
      return new PullRefreshPresenter<>(this);
    }
  }
}
