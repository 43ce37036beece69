/*
 * Loads order history pages for HistoryOrderPresenter along one of two paths, chosen by the
 * symbol. BTC/LTC pairs call the form-encoded history URL on the old Retrofit instance, passing
 * the page number as p; the presenter's pageNumber becomes 2 after the first page and grows by 1
 * after each next page. Other symbols call getOrders with size 10 and the canceled and filled
 * states, page by sending the passed-in entry's id as from, and convert each OrderBean to a
 * TradeOrderHistory. Both paths tag every record with the presenter's trade type.
 */
package com.renbetec.persenter;

import com.renbetec.account.helper.AccountHelper;
import com.renbetec.app.device.DeviceInfo;
import com.renbetec.constants.ApiUrls;
import com.renbetec.homemarket.manager.ExchangeCodesManager;
import com.renbetec.network.RequestBuilder;
import com.renbetec.network.rx.RetrofitFactory;
import com.renbetec.order.api.OrderApi;
import com.renbetec.order.bean.OrderBean;
import com.renbetec.refresh.PullRefreshPresenter;
import com.renbetec.trade.asset.TradeSettingsStore;
import com.renbetec.trade.bean.TradeOrderHistory;
import com.renbetec.utils.SymbolUtils;
import com.renbetec.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.functions.Func1;

class HistoryOrderDataSource implements PullRefreshPresenter.DataSource<TradeOrderHistory> {
    @Override
    public Func1<? super TradeOrderHistory, ? extends Long> keyFunction() {
        // The history id is the key the pager uses to identify entries.
        return history -> history.getId();
    }

    final HistoryOrderPresenter presenter;

    HistoryOrderDataSource(HistoryOrderPresenter presenter) {
        this.presenter = presenter;
    }

    private Object coinTypeBase(String symbol) {
        // Returns the code's coin type, or an empty string when the symbol has no exchange code.
        // The Object return type covers both.
        return ExchangeCodesManager.getInstance().findByCode(symbol) != null ? ExchangeCodesManager.getInstance().findByCode(symbol).getCoinType() : "";
    }

    private Object marketBase(String symbol) {
        return ExchangeCodesManager.getInstance().findByCode(symbol) != null ? ExchangeCodesManager.getInstance().findByCode(symbol).getCurrency() : "";
    }

    private RequestBuilder createC2cParams(String symbol) {
        // Base parameters for getOrders. The first page sends them as they are, and the next-page
        // call adds from.
        return RequestBuilder.create().put("symbol", symbol).put("direct", "next").put("size", 10).put("states", "partial-canceled,filled,canceled");
    }

    private RequestBuilder createPublicParams(String symbol) {
        // Base form fields for the old history URL; callers add p. Here version is put as the
        // integer 231, while the cancel request in CurrentOrderPresenter sends it as a string.
        return RequestBuilder.create().put("token", AccountHelper.getInstance().getToken()).put("uid", AccountHelper.getInstance().getUid())
                .put("coin_type", coinTypeBase(symbol))
                .put("ps", 10)
                .put("market", marketBase(symbol))
                .put("userAgent", "M:exampleapp:phone:android")
                .put("version", 231)
                .put("deviceId", DeviceInfo.getDeviceId())
                .put("lang", ToastUtils.getLangCode());
    }

    @Override
    public Observable<List<TradeOrderHistory>> fetchFirstPage() {
        String symbol = TradeSettingsStore.getInstance().getSymbol(presenter.tradeType);
        if (SymbolUtils.isBtcLtcPair(symbol)) {
            // Requests page 1 explicitly. pageNumber becomes 2 only after the list is emitted, so
            // a failed load leaves it unchanged.
            return RetrofitFactory.createOld(OrderApi.class)
                    .getOrderHistory(ApiUrls.ORDER_HISTORY_URL, createPublicParams(symbol).put("p", 1).build()).compose(RetrofitFactory.intStatusTransformer()).flatMap(response -> Observable.from(response.getList())).map(history -> applySymbolToHistory(symbol, history)).toList().doOnNext(this::onFirstPageLoaded);
        } else {
            // Sets no page number, since this path pages by id rather than by counter.
            return RetrofitFactory.create(presenter.tradeType, OrderApi.class).getOrders(createC2cParams(symbol).build()).compose(RetrofitFactory.stringStatusTransformer()).flatMap(list -> Observable.from(list)).map(this::toHistory).toList();
        }

    }

    TradeOrderHistory applySymbolToHistory(String symbol, TradeOrderHistory history) {
        history.setSymbolId(symbol);
        history.setTradeType(presenter.tradeType);
        return history;
    }

    void onFirstPageLoaded(List<TradeOrderHistory> orderHistories) {
        presenter.pageNumber = 2;
    }

    @Override
    public Observable<List<TradeOrderHistory>> fetchNextPage(TradeOrderHistory loadMore) {
        String symbol = TradeSettingsStore.getInstance().getSymbol(presenter.tradeType);
        if (SymbolUtils.isBtcLtcPair(symbol)) {
            // Sends pageNumber as it stands. For example, 2 is sent for the second page, and
            // onNextPageIncrement then makes it 3.
            return RetrofitFactory.createOld(OrderApi.class).getOrderHistory(ApiUrls.ORDER_HISTORY_URL, createPublicParams(symbol)
                    .put("p", presenter.pageNumber).build())
                    .compose(RetrofitFactory.intStatusTransformer()).flatMap(response -> Observable.from(response.getList()))
                    .map(history -> applySymbol(symbol, history)).toList()
                    .doOnNext(this::onNextPageIncrement);
        } else {
            // With no anchor entry, the observable completes without emitting, so no page is
            // added.
            if (loadMore == null) {
                // emits nothing
                return Observable.from(new ArrayList<List<TradeOrderHistory>>());
            }
            // The passed-in entry's id goes in as from.
            return RetrofitFactory.create(presenter.tradeType, OrderApi.class)
                    .getOrders(createC2cParams(symbol).put("from", loadMore.getId()).build())
                    .compose(RetrofitFactory.stringStatusTransformer())
                    .flatMap(list -> Observable.from(list))
                    .map(this::toHistoryWithType).toList();
        }
    }

    TradeOrderHistory applySymbol(String symbol, TradeOrderHistory history) {
        history.setSymbolId(symbol);
        history.setTradeType(presenter.tradeType);
        return history;
    }

    void onNextPageIncrement(List<TradeOrderHistory> orderHistories) {
        presenter.pageNumber += 1;
    }

    /**
     * The converted record gets only the trade type, not the symbol that the BTC/LTC path sets.
     */
    TradeOrderHistory toHistory(OrderBean order) {
        TradeOrderHistory history = order.transToTradeOrderHistory();
        history.setTradeType(presenter.tradeType);
        return history;
    }

    TradeOrderHistory toHistoryWithType(OrderBean order) {
        TradeOrderHistory history = order.transToTradeOrderHistory();
        history.setTradeType(presenter.tradeType);
        return history;
    }

}
