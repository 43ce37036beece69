/*
 * Paged data source for PullRefreshPresenter that lists cny records of the types withdraw-legal
 * and deposit-legal. It supplies a first page and then pages that follow the last shown item, and
 * keyFunction identifies each item by its record id.
 */
package com.renbetec.finance.presenter;

import com.renbetec.finance.bean.FinanceRecordItem;
import com.renbetec.network.RequestBuilder;
import com.renbetec.network.rx.RetrofitFactory;
import com.renbetec.finance.api.VirtualWithdrawApi;
import com.renbetec.refresh.PullRefreshPresenter;

import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.functions.Func1;

class LegalRecordLoader implements PullRefreshPresenter.DataSource<FinanceRecordItem> {

    final TransferRecordPresenter presenter;

    LegalRecordLoader(TransferRecordPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public Observable<List<FinanceRecordItem>> fetchFirstPage() {
        // Requests 10 records of the two listed types with no from cursor, so the server chooses
        // where the list starts.
        Map<String, Object> query = RequestBuilder.create()
                .put("currency", "cny")
                .put("size", 10)
                .put("types", "withdraw-legal,deposit-legal")
                .put("direct", "next")
                .build();
        return RetrofitFactory.createDawn(VirtualWithdrawApi.class)
                .getFinanceRecords(query)
                .compose(RetrofitFactory.stringStatusTransformer());
    }

    @Override
    public Observable<List<FinanceRecordItem>> fetchNextPage(FinanceRecordItem lastItem) {
        // Same filters plus a from cursor set to lastItem's id. lastItem must therefore be
        // non-null, or getId throws.
        Map<String, Object> query = RequestBuilder.create()
                .put("currency", "cny")
                .put("size", 10)
                .put("types", "withdraw-legal,deposit-legal")
                .put("direction", "next")
                .put("from", lastItem.getId())
                .build();
        return RetrofitFactory.createDawn(VirtualWithdrawApi.class)
                .getFinanceRecords(query)
                .compose(RetrofitFactory.stringStatusTransformer());
    }

    @Override
    public Func1<? super FinanceRecordItem, ? extends Long> keyFunction() {
        return item -> item.getId();
    }
}
