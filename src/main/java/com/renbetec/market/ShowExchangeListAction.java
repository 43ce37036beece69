/*
 * Rx action that hands the filtered ExchangeCodes list from loadExchangeList to
 * MarketInfoActivity.showExchangeList, which shows the symbol popup or, when the list is empty, a
 * toast.
 */
package com.renbetec.market;

import com.renbetec.entity.ExchangeCodes;

import java.util.List;

import rx.functions.Action1;

final class ShowExchangeListAction implements Action1<List<ExchangeCodes>> {

    private final MarketInfoActivity activity;

    private ShowExchangeListAction(MarketInfoActivity activity) {
        this.activity = activity;
    }

    public static Action1<List<ExchangeCodes>> create(MarketInfoActivity activity) {
        return new ShowExchangeListAction(activity);
    }

    @Override
    public void call(List list) {
        activity.showExchangeList(list);
    }
}
