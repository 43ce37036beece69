/*
 * Holds one kline list per symbol code and wraps matching rows in KlineItem objects that share
 * that list. History responses and live ticks change these lists in place, so wrapped rows see new
 * candles without being rebuilt. This class overrides setItems and getItems to use exchangeItems,
 * and it never writes to the parent's list.
 */
package com.renbetec.homemarket.holder;

import com.renbetec.homemarket.bean.ExchangeItem;
import com.renbetec.homemarket.bean.KlineItem;
import com.renbetec.market.ReqKlineResponse;
import com.renbetec.market.bean.LastKlineResponse;
import com.renbetec.network.rx.ActionSubscriber;
import com.renbetec.websocket.bean.KlineInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import rx.Observable;

public class KlineListHolder extends ItemHolder<ExchangeItem> {
    /**
     * The wrapped rows that getItems returns; replaceExchangeItems clears and refills this same
     * instance.
     */
    private List<ExchangeItem> exchangeItems = new ArrayList<>();
    /**
     * Holds one list per code, created in the constructor, so get never returns null for a known
     * symbol.
     */
    private Map<String, List<KlineInfo>> klinesBySymbol = new HashMap<>();
    private Set<String> symbols = new HashSet<>();

    public KlineListHolder(String[] codes) {
        super(codes);
        for (String code : codes) {
            symbols.add(code);
            klinesBySymbol.put(code, new ArrayList<>());
        }
    }

    /**
     * Observable.from subscribes synchronously here, so exchangeItems is replaced before the
     * method returns. Rows whose code is not a kline symbol pass through unwrapped.
     */
    @Override
    public void setItems(List<ExchangeItem> items) {
        Observable.from(items)
                .map(item -> wrapWithKlines(item))
                .toList()
                .subscribe(ActionSubscriber.create(list -> replaceExchangeItems((List) list)));
    }

    ExchangeItem wrapWithKlines(ExchangeItem item) {
        if (symbols.contains(item.getExchangeCode())) {
            KlineItem newItem = new KlineItem();
            newItem.copyFrom(item);
            newItem.setKlines(klinesBySymbol.get(item.getExchangeCode()));
            return newItem;
        }
        return item;
    }

    void replaceExchangeItems(List list) {
        exchangeItems.clear();
        exchangeItems.addAll(list);
    }

    /**
     * Ticks are applied only when the symbol's list already holds candles. A tick with the same id
     * as the last candle replaces it, since that candle is still updating. A new id drops the
     * oldest and appends, so the length stays fixed, for example 240 stays 240.
     */
    public void onLastKline(LastKlineResponse response) {
        if (response != null && response.isSuccess() && symbols.contains(response.getSymbol())) {
            List<KlineInfo> klines = klinesBySymbol.get(response.getSymbol());
            if (klines != null && klines.size() != 0) {
                if (klines.get(klines.size() - 1).getId() == response.getTick().getId()) {
                    klines.remove(klines.size() - 1);
                } else {
                    klines.remove(0);
                }
                klines.add(response.getTick());
            }
        }
    }

    /**
     * clear and addAll keep the same list instance, which the KlineItems already reference. The
     * loop runs after the copy, so it trims only the response's own list to its last 240 entries.
     * For example, 300 entries lose indices 59 down to 0, while the stored list keeps all 300.
     */
    public void onKlineResponse(ReqKlineResponse klineResponse) {
        List<KlineInfo> klines = klineResponse.getData();
        if (klines != null && !klines.isEmpty() && symbols.contains(klineResponse.getSymbol())) {
            klinesBySymbol.get(klineResponse.getSymbol()).clear();
            klinesBySymbol.get(klineResponse.getSymbol()).addAll(klineResponse.getData());

            for (int i = klines.size() - 1 - 240; i >= 0; i--) {
                klines.remove(i);
            }
        }
    }

    @Override
    public List<ExchangeItem> getItems() {
        return exchangeItems;
    }
}
