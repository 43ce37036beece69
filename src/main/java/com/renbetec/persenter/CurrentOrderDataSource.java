/*
 * Supplies open-order pages to the pull-refresh pager by reading DelegateOrderCache with the
 * presenter's trade type and symbol. Each page keeps at most 10 entries, and each entry is stamped
 * with the symbol and the presenter's click listener. The presenter's shared pageNumber is set to
 * 1 for the first request and to 2 once that page is emitted. Each next page sends the current
 * value and then adds 1.
 */
package com.renbetec.persenter;

import com.renbetec.refresh.PullRefreshPresenter;
import com.renbetec.trade.asset.DelegateOrderCache;
import com.renbetec.trade.bean.DelegateOrderEntity;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.functions.Func1;

class CurrentOrderDataSource implements PullRefreshPresenter.DataSource<DelegateOrderEntity> {


    CurrentOrderDataSource(CurrentOrderPresenter presenter) {
        this.presenter = presenter;
    }

    final CurrentOrderPresenter presenter;


    @Override
    public Observable<List<DelegateOrderEntity>> fetchFirstPage() {
        presenter.pageNumber = 1;
        // An empty id string requests the first page. A null list is filtered out, so toList then
        // emits an empty list. take(10) matches the pager's page size of 10.
        return DelegateOrderCache.getInstance().loadOrders(presenter.tradeType, presenter.getSymbol(), "", presenter.pageNumber, true)
                .filter(list -> list != null)
                .flatMap(list -> Observable.from(list))
                .take(10)
                .map(this::decorateFirstPage).toList()
                .doOnNext(this::onFirstPageLoaded);
    }

    DelegateOrderEntity decorateFirstPage(DelegateOrderEntity delegateOrder) {
        delegateOrder.setSymbol(presenter.getSymbol());
        delegateOrder.setDelegate(presenter.delegateListener);
        return delegateOrder;
    }

    void onFirstPageLoaded(List<DelegateOrderEntity> orders) {
        // Runs only when a list is emitted. A failed load leaves the counter at 1.
        presenter.pageNumber = 2;
    }

    @Override
    public Observable<List<DelegateOrderEntity>> fetchNextPage(DelegateOrderEntity loadMore) {
        // With no anchor entry, this returns an observable that completes without emitting, so no
        // page is added.
        if (loadMore == null) {
            // emits nothing
            return Observable.from(new ArrayList<List<DelegateOrderEntity>>());
        }
        // The id of the entry passed in is sent as a string together with the current pageNumber.
        // For example, 2 is sent after the first page, and then it becomes 3.
        return DelegateOrderCache.getInstance().loadOrders(presenter.tradeType, presenter.getSymbol(), loadMore.getId() + "", presenter.pageNumber, true)
                .filter(list -> list != null)
                .flatMap(list -> Observable.from(list))
                .take(10)
                .map(this::decorateNextPage).toList()
                .doOnNext(this::onNextPageLoaded);
    }

    DelegateOrderEntity decorateNextPage(DelegateOrderEntity delegateOrder) {
        delegateOrder.setSymbol(presenter.getSymbol());
        delegateOrder.setDelegate(presenter.delegateListener);
        return delegateOrder;
    }

    void onNextPageLoaded(List<DelegateOrderEntity> orders) {
        presenter.pageNumber += 1;
    }

    @Override
    public Func1<? super DelegateOrderEntity, ? extends Long> keyFunction() {
        // The order id is the key the pager uses to identify entries.
        return entity -> entity.getId();
    }
}
