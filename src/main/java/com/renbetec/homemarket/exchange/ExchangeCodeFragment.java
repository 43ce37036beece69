/*
 * Presenter for the exchange list that shows only the codes picked in local preferences, with a
 * kline chart for each default symbol. The codes transformer filters and orders the server's code
 * list and caches each shown code in codesByCode. The items transformer later reads that cache, so
 * a quote only becomes a row once its code has passed the codes step. Each row gets a
 * price-direction tag, a group key and, for BTC cross pairs, a price converted through the btccny
 * quote. Kline history and then 1min ticks arrive over WebSocket into KlineListHolder, and each
 * update refreshes the adapter.
 */
package com.renbetec.homemarket.exchange;

import android.support.v4.util.ArrayMap;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.renbetec.baselib.util.AppLogger;
import com.renbetec.baselib.core.BaseCoreActivity;
import com.renbetec.cn.R;
import com.renbetec.entity.Exchange;
import com.renbetec.entity.ExchangeCodes;
import com.renbetec.homemarket.manager.ExchangeCodesManager;
import com.renbetec.homemarket.bean.ExchangeItem;
import com.renbetec.homemarket.bean.MarketRow;
import com.renbetec.homemarket.holder.KlineListHolder;
import com.renbetec.homemarket.holder.ItemHolder;
import com.renbetec.homemarket.ui.GroupHeaderDecoration;
import com.renbetec.market.ReqKlineResponse;
import com.renbetec.market.bean.LastKlineResponse;
import com.renbetec.network.rx.ActionSubscriber;
import com.renbetec.utils.CoinMapUtils;
import com.renbetec.utils.NumberUtils;
import com.renbetec.utils.PreferenceUtils;
import com.renbetec.utils.SymbolUtils;
import com.renbetec.websocket.WebSocketManager;
import com.renbetec.websocket.bean.KlineParams;
import com.renbetec.websocket.bean.KlineRequest;
import com.renbetec.websocket.bean.LastKlineSub;
import com.renbetec.websocket.bean.ResponseCallback;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

import rx.Observable;

/**
 * Lists the locally configured exchange codes, with kline data for the default symbols.
 */
public class ExchangeCodeFragment extends ExchangeListPresenter {
	/**
	 * Set in createAdapter. attachView and both WebSocket callbacks dereference it, so
	 * createAdapter has to run first.
	 */
	private KlineListHolder itemHolder;
	private GroupHeaderDecoration decoration;
	/**
	 * Holds the btccny codes seen by rememberBtcCny. It stays null until such an entry passes
	 * through, and appendBtcCny appends whatever is held.
	 */
	private ExchangeCodes btcCnyCodes;
	/**
	 * Maps a code to the last price string seen, so comparePrice can compare each build against
	 * the one before.
	 */
	private Map<String, String> lastPrices = new HashMap<>();
	/**
	 * A copy of the refresh flag that klineCallback reads to decide whether to follow a history
	 * load with a tick subscription.
	 */
	private boolean autoRefresh;
    /**
     * After a history load, updates the holder and only then subscribes to 1min ticks, unless auto
     * refresh was turned off meanwhile. onLastKline ignores ticks until the list holds candles.
     */
    private ResponseCallback<ReqKlineResponse> klineCallback = new ResponseCallback<ReqKlineResponse>() {
        @Override
        public ReqKlineResponse parseMessage(String s) {
            return JSON.parseObject(s, ReqKlineResponse.class);
        }

        @Override
        public void onMessage(ReqKlineResponse response) {
            onKlineReceived(response);
        }

        private void onKlineReceived(ReqKlineResponse response) {
            if (getView() != null && getView().isViewActive()) {
                itemHolder.onKlineResponse(response);
                getAdapter().notifyDataSetChanged();
                if (autoRefresh && response.isSuccess() && response.getData().size() > 0) {
                    WebSocketManager.getClient(response.getSymbol()).send(
                            new LastKlineSub(true, response.getSymbol(), "1min"), lastKlineCallback);
                }
            }
        }
    };
    /**
     * Also passed when unsubscribing in unsubscribeKline. Unlike klineCallback, it updates the
     * holder without checking that the view is active.
     */
    private ResponseCallback<LastKlineResponse> lastKlineCallback = new ResponseCallback<LastKlineResponse>() {
        @Override
        public LastKlineResponse parseMessage(String s) {
            return JSON.parseObject(s, LastKlineResponse.class);
        }

        @Override
        public void onMessage(LastKlineResponse response) {
            onLastKlineReceived(response);
        }

        private void onLastKlineReceived(LastKlineResponse response) {
            itemHolder.onLastKline(response);
            getAdapter().notifyDataSetChanged();
        }
    };
    /**
     * Filled only with codes that passed isShown. buildItems makes rows only for codes found here,
     * and a repeated code overwrites the earlier entry.
     */
    private Map<String, ExchangeCodes> codesByCode = new ArrayMap<>();
    /**
     * Maps a code to a display name built from two string-array resources. buildItems writes the
     * name onto each Exchange.
     */
    private Map<String, String> codeNames;

    public ExchangeCodeFragment() {
        codeNames = CoinMapUtils.getCoinNameMap(R.array.m, R.array.a2);
    }

    /**
     * The decoration shares the holder's item list. The observer resets its groups on every
     * onChanged, so headers follow each rebuilt list.
     */
    @Override
    public void attachView(BaseCoreActivity activity, ExchangeListView view) {
        super.attachView(activity, view);
        decoration = new GroupHeaderDecoration(activity, itemHolder.getItems());
        getView().getRecyclerView().addItemDecoration(decoration);
        getAdapter().registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                decoration.setGroups(itemHolder.getItems());
                super.onChanged();
            }
        });

    }

    @Override
    protected Observable.Transformer<List<ExchangeCodes>, List<ExchangeCodes>> getCodesTransformer() {
        // Both preferences are comma-separated code lists. For example, "ethbtc,ltcbtc" gives the
        // order ethbtc, then ltcbtc.
        String localCodesJson = PreferenceUtils.getString("user_config", "config_local_code_string", "");
        String negativeCodesJson = PreferenceUtils.getString("user_config", "config_negative_code_string", "");
        final List localCodes = Arrays.asList(localCodesJson.split(","));
        TreeSet set = new TreeSet(localCodes);
        final Set hiddenCodes = new HashSet<>(Arrays.asList(negativeCodesJson.split(",")));
        // Holds the symbol code of each default symbol. isShown matches it against a code's coin
        // type, not its code.
        final HashSet knownCodes = new HashSet();
        // Observable.from over an array emits synchronously on subscribe, so knownCodes is
        // complete before the transformer is returned.
        Observable.from(getSymbolIds())
                .subscribe(ActionSubscriber.create(symbol -> knownCodes.add(SymbolUtils.getSymbolCodeOf(symbol))));
        return observable -> filterAndSort(hiddenCodes, knownCodes, set, localCodes, observable);
    }

    /**
     * rememberBtcCny runs before the filter, so btccny is captured even if hidden. Only codes that
     * pass are cached, and the sort follows positions in the local list. For example, with local
     * list [a, b, c], inputs c and a get indices 2 and 0, so a comes first. Every survivor is in
     * localCodeSet, so no index is -1. The btccny entry is appended after sorting and always ends
     * up last.
     */
    Observable filterAndSort(Set hiddenCodes, final Set allowedCoinTypes, TreeSet localCodeSet, final List localCodes, Observable observable) {
        return observable
                .flatMap(list -> Observable.from((List) list))
                .doOnNext(codes -> rememberBtcCny((ExchangeCodes) codes))
                .filter(item -> isShown(allowedCoinTypes, hiddenCodes, localCodeSet, (ExchangeCodes) item))
                .doOnNext(codes -> cacheCodes((ExchangeCodes) codes))
                .toSortedList((o, o2) -> {
                    int index2 = localCodes.indexOf(((ExchangeCodes) o2).getCode());
                    int index1 = localCodes.indexOf(((ExchangeCodes) o).getCode());
                    return index1 - index2;
                })
                .map(list -> appendBtcCny((List) list));
    }

    /**
     * All four checks must hold: not hidden, coin type known, present locally, and not btcusd,
     * which is always excluded.
     */
    static Boolean isShown(Set allowedCoinTypes, Set hiddenCodes, TreeSet localCodeSet, ExchangeCodes codes) {
        return !hiddenCodes.contains(codes.getCode()) && allowedCoinTypes.contains(codes.getCoinType())
                && localCodeSet.contains(codes.getCode()) && !"btcusd".equals(codes.getCode());
    }

    void rememberBtcCny(ExchangeCodes codes) {
        if ("btccny".equals(codes.getCode())) {
            btcCnyCodes = codes;
        }
    }

    void cacheCodes(ExchangeCodes codes) {
        codesByCode.put(codes.getCode(), codes);
    }

    List appendBtcCny(List list) {
        list.add(btcCnyCodes);
        return list;
    }

    /**
     * The finally block's return replaces the try's return. So after a NumberFormatException, the
     * result still comes from whatever parsed, with 0 for the rest, and lastPrices is not updated.
     * For example, stored "10.5" and new "11" give 1. A first sighting compares against 0, so "11"
     * gives 1. A NaN fails both comparisons and falls through to 3.
     */
    private int comparePrice(String code, String lastPrice) {
		// 1 up
		// 2 down
		// 3 flat
		float nowPrice = 0;
		float oldPrice = 0;
		try {
			if (!TextUtils.isEmpty(lastPrices.get(code))) {
				oldPrice = Float.valueOf(lastPrices.get(code));
			}
			if (!TextUtils.isEmpty(lastPrice)) {
				nowPrice = Float.valueOf(lastPrice);
			}
			lastPrices.put(code, lastPrice);
			return nowPrice > oldPrice ? 1 : nowPrice < oldPrice ? 2 : nowPrice == oldPrice ? 3 : 3;
		} catch (NumberFormatException e) {
			AppLogger.logError(e);
		} finally {
			return nowPrice > oldPrice ? 1 : nowPrice < oldPrice ? 2 : nowPrice == oldPrice ? 3 : 3;
		}
	}

	Observable toItems(Observable observable) {
		return observable.map(list -> buildItems((List) list));
	}

	@Override
	protected Observable.Transformer<List<Exchange>, List<? extends MarketRow>> getItemsTransformer() {
		return observable -> toItems(observable);
	}

	/**
	 * The btccny quote is found first so cross pairs can be converted in the same pass. Rows are
	 * made only for codes in codesByCode. This method mutates each source Exchange by setting its
	 * name and, for cross pairs, cprice2.
	 */
	List buildItems(List source) {
		List items = new ArrayList();
        Exchange btcCnyExchange = null;
        for (Exchange exc : (List<Exchange>) source) {
            if ("btccny".equals(exc.getCode())) {
                btcCnyExchange = exc;
                break;
            }
        }

        Set defaultCodes = new HashSet<>(Arrays.asList(getSymbolIds()));

		for (Exchange exchange : (List<Exchange>) source) {
            if (codesByCode.containsKey(exchange.getCode())) {
                ExchangeItem item = new ExchangeItem();
                item.setExchangeCodes(codesByCode.get(exchange.getCode()));
                exchange.setName(codeNames.get(exchange.getCode()));
                item.setExchange(exchange);
                item.setTag(comparePrice(exchange.getCode(), exchange.getCprice()));
                // Dereferences the result of ExchangeCodesManager.findByCode directly, so the
                // manager must know every cached code.
                item.setName(SymbolUtils.getCoinTypeName(ExchangeCodesManager.getInstance().findByCode(exchange.getCode()).getCoinType()));
                if (SymbolUtils.isBtcCrossPair(exchange.getCode()) && btcCnyExchange != null) {
                    // Multiplies the pair's last price by the btccny price. For example, 0.05 ×
                    // 40000 = 2000 before NumberUtils.roundTo(…, 2).
                    exchange.setCprice2(NumberUtils.roundTo(Double.valueOf(item.getLastPrice()) * Double.valueOf(btcCnyExchange.getCprice()), 2));
                }
                // Default symbols share one header string and all other codes share the other, and
                // GroupHeaderDecoration groups rows by this key.
                if (defaultCodes.contains(exchange.getCode())) {
                    item.setKey(getString(R.string.jt));
                } else {
                    item.setKey(getString(R.string.ox));
                }
                items.add(item);
            }
        }
        return items;
    }

    /**
     * Kept in a field so the callbacks and attachView reach the same holder the adapter uses.
     */
    @Override
    protected ItemHolder createAdapter() {
        itemHolder = new KlineListHolder(getSymbolIds());
        return itemHolder;
    }

    /**
     * The flag is stored before refreshCodes so klineCallback sees it when replies arrive. Turning
     * refresh off only cancels 1min tick subscriptions and requests no more history.
     */
    @Override
    public void setAutoRefresh(boolean autoRefresh) {
        super.setAutoRefresh(autoRefresh);
        this.autoRefresh = autoRefresh;
        if (autoRefresh) {
            refreshCodes();
        } else {
            Observable.from(getSymbolIds()).subscribe(ActionSubscriber.create(symbol -> unsubscribeKline(symbol)));
        }
    }

    /**
     * The false flag in LastKlineSub marks an unsubscribe, sent with the same callback used to
     * subscribe.
     */
    void unsubscribeKline(String symbol) {
        WebSocketManager.getClient(symbol).send(
                new LastKlineSub(false, symbol, "1min"), lastKlineCallback);
    }

    private void refreshCodes() {
        Observable.from(getSymbolIds()).subscribe(ActionSubscriber.create(symbol -> subscribeKline(symbol)));
    }


    /**
     * Requests 1min kline history for one symbol. The reply goes to klineCallback, which then
     * subscribes to ticks.
     */
    void subscribeKline(String symbol) {
        WebSocketManager.getClient(symbol).send(new KlineRequest(symbol, "1min", KlineParams.of("1min", 240), 0L), klineCallback);
    }
}
