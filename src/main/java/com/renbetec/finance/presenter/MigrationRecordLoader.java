/*
 * Paged data source of account migration transfers for PullRefreshPresenter. Both fetches request
 * 10 records from the createPro API and unwrap the status response. They then split the list into
 * single items, keep only those whose type is one of four migration transfer types, and gather
 * them again with toList. keyFunction gives the record id as the item key.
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

class MigrationRecordLoader implements PullRefreshPresenter.DataSource<FinanceRecordItem> {

    final TransferRecordPresenter presenter;

    MigrationRecordLoader(TransferRecordPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public Observable<List<FinanceRecordItem>> fetchFirstPage() {
        // The query has no currency or types key, so type filtering happens on the client in
        // isMigrationTransfer.
        Map<String, Object> query = RequestBuilder.create()
                .put("size", 10)
                .put("direct", "next")
                .build();
        // Only account migration transfers are kept on the first page
        return RetrofitFactory.createPro(VirtualWithdrawApi.class)
                .getFinanceRecords(query)
                .compose(RetrofitFactory.stringStatusTransformer())
                .flatMap(list -> Observable.from(list))
                .filter(MigrationRecordLoader::isMigrationTransfer)
                .toList();
    }

    @Override
    public Observable<List<FinanceRecordItem>> fetchNextPage(FinanceRecordItem lastItem) {
        // The cursor is lastItem's id, so lastItem must be non-null. Only account migration
        // transfers are kept on this page, so it can also hold fewer than 10 items.
        Map<String, Object> query = RequestBuilder.create()
                .put("size", 10)
                .put("direction", "next")
                .put("from", lastItem.getId())
                .build();
        // If none of the 10 fetched records match, toList still emits an empty list rather than
        // nothing.
        return RetrofitFactory.createPro(VirtualWithdrawApi.class)
                .getFinanceRecords(query)
                .compose(RetrofitFactory.stringStatusTransformer())
                .flatMap(list -> Observable.from(list))
                .filter(MigrationRecordLoader::isMigrationTransfer)
                .toList();
    }

    /**
     * An exact, case-sensitive match against four type strings. A null type matches none of them
     * because equals is called on the literals.
     */
    private static boolean isMigrationTransfer(FinanceRecordItem item) {
        return "bitex-to-bitexpro".equals(item.getType())
                || "bitexpro-to-bitex".equals(item.getType())
                || "bitexpro-to-oldhuobi".equals(item.getType())
                || "oldhuobi-to-bitexpro".equals(item.getType());
    }

    @Override
    public Func1<? super FinanceRecordItem, ? extends Long> keyFunction() {
        return item -> item.getId();
    }

}
