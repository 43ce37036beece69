/*
 * Turns a trade screen's inputs into order requests and reports the outcome through TradeView.
 * Balances arrive through updateAmounts or updateAssets, which replace the whole map, and
 * getAvailableAmount reads them per coin. Spot orders run as RxJava chains observed by a
 * ProgressSubscriber, while stop orders go through NetworkClient with a callback. Both success
 * paths end in onOrderPlaced, which switches the screen's tab and posts the reload events.
 */
package com.renbetec.trade.asset;

import android.widget.Button;

import com.renbetec.account.helper.AccountHelper;
import com.renbetec.app.HuobiApplication;
import com.renbetec.baselib.network.NetworkClient;
import com.renbetec.baselib.network.callback.CallbackWrapper;
import com.renbetec.cn.R;
import com.renbetec.constants.ApiUrls;
import com.renbetec.exceptions.APIStatusErrorException;
import com.renbetec.network.HttpRequestBuilder;
import com.renbetec.network.RequestBuilder;
import com.renbetec.network.callback.ResponseCallback;
import com.renbetec.network.response.BaseResponse;
import com.renbetec.network.rx.ProgressSubscriber;
import com.renbetec.network.rx.RetrofitFactory;
import com.renbetec.order.api.OrderApi;
import com.renbetec.trade.bean.AssetUpdateEvent;
import com.renbetec.trade.bean.TradeOrderRequest;
import com.renbetec.trade.bean.TradeType;
import com.renbetec.trade.bean.UserAssetEvent;
import com.renbetec.trade.ui.TradeView;
import com.renbetec.utils.NumberUtils;
import com.renbetec.utils.PreferenceUtils;
import com.renbetec.utils.RxTransformers;
import com.renbetec.utils.SymbolUtils;
import com.renbetec.utils.ToastUtils;

import org.greenrobot.eventbus.EventBus;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Map;

import rx.Observable;

/**
 * Places the orders of a trade screen and keeps the balances it may spend (currency to available
 * amount). Limit and market orders of the BTC/LTC pairs go to the legacy order form, the others
 * are created and placed on the REST account of their trade type; stop orders go to the legacy
 * plan form after the screen's confirmation. After an order is placed the screen's inputs are
 * cleared and balances and open orders reload.
 */
public class TradeHelper {
    /**
     * Key in the "user_config" preferences; once it is true, submitPlanOrder places stop orders
     * without the dialog.
     */
    private static final String PLAN_NO_CONFIRM = "plan_order_no_confirm";

    private final TradeView view;
    /**
     * Coin code mapped to its available balance as text; it stays empty until the first update.
     */
    private final Map<String, String> amounts = new HashMap<>();

    public TradeHelper(TradeView view) {
        this.view = view;
    }

    public void updateAmounts(String symbol, Map<String, String> available) {
        // Clearing first makes a coin missing from the new map read as 0 rather than as its old
        // balance. A null map leaves every coin at 0.
        amounts.clear();
        if (available != null) {
            amounts.putAll(available);
        }
    }

    public void updateAssets(String symbolCode, Map<String, String> assets) {
        updateAmounts(symbolCode, assets);
    }

    /**
     * A buy spends the quote coin, a sell the base coin; a coin without a balance has 0.
     */
    public BigDecimal getAvailableAmount(String symbol, boolean isBuy) {
        String coin = isBuy ? SymbolUtils.extractCoinSuffix(symbol) : SymbolUtils.extractCoinPrefix(symbol);
        return NumberUtils.parseDecimal(amounts.get(coin));
    }

    /**
     * Tab 0 is a limit order at the price, tab 1 a market order whose price is ignored; the amount
     * of a market buy is the money to spend.
     */
    public void submitSpotOrder(TradeType type, String symbol, int tab, String price, String amount, boolean isBuy) {
        boolean market = tab == 1;
        Observable<?> order;
        // The branch depends only on the symbol, and type is used only in the REST branch.
        if (SymbolUtils.isBtcLtcPair(symbol)) {
            // Type codes are buy 1, buy market 3, sell 2 and sell market 4, the same codes
            // OrderBean produces. A market order sends an empty price.
            Map<String, Object> form = RequestBuilder.create()
                    .put("token", AccountHelper.getInstance().getToken())
                    .put("symbol", symbol)
                    .put("type", isBuy ? (market ? 3 : 1) : (market ? 4 : 2))
                    .put("price", market ? "" : price)
                    .put("amount", amount)
                    .build();
            order = RetrofitFactory.createOld(OrderApi.class)
                    .postOrderAction(ApiUrls.OLD_BASE_URL + "order/place", form)
                    .compose(RetrofitFactory.intCodeTransformer());
        } else {
            OrderApi api = RetrofitFactory.create(type, OrderApi.class);
            // For example, a sell on tab 1 gives "sell-market" and a buy on tab 0 gives
            // "buy-limit".
            String orderType = (isBuy ? "buy-" : "sell-") + (market ? "market" : "limit");
            // Three steps run in order: look up the trade type's spot account id, create the order
            // with it, then place the created order by its id. Each reply passes
            // stringStatusTransformer before the next step starts.
            order = AssetManager.getInstance().observeAccountId(type, "spot")
                    .flatMap(accountId -> api.createOrder(new HashMap<>(), RequestBuilder.create()
                            .put("account-id", accountId)
                            .put("symbol", symbol)
                            .put("type", orderType)
                            .put("price", market ? "" : price)
                            .put("amount", amount)
                            .build()))
                    .compose(RetrofitFactory.stringStatusTransformer())
                    .flatMap(orderId -> api.placeOrder(orderId))
                    .compose(RetrofitFactory.stringStatusTransformer());
        }
        // The button is disabled before subscribing, so a second tap cannot send a duplicate
        // order. Only the two error handlers below enable it again; success leaves it as it is
        // here.
        Button button = view.getActionButton();
        if (button != null) {
            button.setEnabled(false);
        }
        order.compose(RxTransformers.bindView(view)).subscribe(new ProgressSubscriber<Object>(view) {
            @Override
            public void onNext(Object id) {
                super.onNext(id);
                // tab is the tab the order came from, 0 or 1, and it decides which tab the screen
                // shows and which tab's orders reload.
                onOrderPlaced(tab);
            }

            @Override
            public void handleApiError(APIStatusErrorException e) {
                // Calling super first keeps ProgressSubscriber's own error handling; re-enabling
                // the button afterwards lets the user retry.
                super.handleApiError(e);
                enable(button);
            }

            @Override
            public void handleError(Throwable e) {
                super.handleError(e);
                enable(button);
            }
        });
    }

    /**
     * A second entry point that forwards its arguments unchanged.
     */
    public void submitOrder(TradeType type, String symbol, int tab, String price, String amount, boolean isBuy) {
        submitSpotOrder(type, symbol, tab, price, amount, isBuy);
    }

    /**
     * Stop orders exist for the BITEX pair only. The screen shows the order first; ticking its box
     * skips that confirmation from then on.
     */
    public void submitPlanOrder(TradeOrderRequest request) {
        if (PreferenceUtils.getBoolean("user_config", PLAN_NO_CONFIRM)) {
            placePlanOrder(request);
            return;
        }
        // The dialog's total is price × amount, e.g. 0.5 × 3 = 1.5, narrowed to float; the stop
        // price is not part of it.
        float total = NumberUtils.parseDecimal(request.getPrice())
                .multiply(NumberUtils.parseDecimal(request.getAmount())).floatValue();
        view.showTradeDialog(total, request.getLastClose(), request.getDirection(), checked -> {
            // The box's state is stored before placing, so a ticked box skips the dialog from the
            // next stop order on.
            PreferenceUtils.putBoolean("user_config", PLAN_NO_CONFIRM, checked);
            placePlanOrder(request);
        });
    }

    private void placePlanOrder(TradeOrderRequest request) {
        // The symbol is the stored BITEX pair, not one taken from the request. trade_type is 1 for
        // buy and 2 for sell, order_type 0 is a limit order, and trigger_type is the request's
        // direction.
        NetworkClient.getInstance().request(HttpRequestBuilder.create()
                .url(ApiUrls.OLD_BASE_URL + "plan/create")
                .param("token", AccountHelper.getInstance().getToken())
                .param("symbol", TradeSettingsStore.getInstance().getSymbol(TradeType.BITEX))
                .param("trade_type", request.isBuy() ? 1 : 2)
                .param("order_type", 0)
                .param("trigger_type", request.getDirection())
                .param("trigger_price", request.getStopPrice())
                .param("order_price", request.getPrice())
                .param("order_amount", request.getAmount())
                .build(), BaseResponse.class, CallbackWrapper.wrap(view, new ResponseCallback<BaseResponse>() {
                    @Override
                    public void onSuccess(BaseResponse response) {
                        // Tab 2 follows 0 for limit and 1 for market, so the screen switches to
                        // the stop orders and the event carries 2.
                        onOrderPlaced(2);
                    }

                    @Override
                    public void onFailure(BaseResponse response) {
                        // A null response falls back to the generic failure text R.string.s2, the
                        // same text onError shows.
                        ToastUtils.show(HuobiApplication.getInstance(),
                                response == null ? HuobiApplication.getInstance().getString(R.string.s2) : response.getMessage());
                    }

                    @Override
                    public void onError(Throwable e) {
                        ToastUtils.show(HuobiApplication.getInstance(), R.string.s2);
                    }
                }));
    }

    private static void enable(Button button) {
        if (button != null) {
            button.setEnabled(true);
        }
    }

    /**
     * The shared success path: it shows a toast, moves the screen to the given tab, then posts
     * AssetUpdateEvent with that tab and a UserAssetEvent.
     */
    private void onOrderPlaced(int tab) {
        ToastUtils.show(HuobiApplication.getInstance(), R.string.trade_order_placed);
        view.selectTab(tab);
        EventBus.getDefault().post(new AssetUpdateEvent(tab));
        EventBus.getDefault().post(new UserAssetEvent());
    }
}
