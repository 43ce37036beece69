/*
 * Runs the spot-trading panel: it reads the price, amount, plan and stop fields from the view and
 * keeps the total, hint, slider, colors and submit button in step with them. Orders are submitted
 * through TradeHelper. attachView builds the order-list controller, the depth ticker and the
 * TradeHelper, so most methods need it to have run first. Visibility changes and EventBus events
 * reload balances through AssetManager and delegate orders through the list controller, and switch
 * the ticker subscription between symbols. The symbol comes from TradeSettingsStore for the
 * current trade type, and the tab field chooses which inputs and formulas apply.
 */
package com.renbetec.trade.presenter;

import android.content.Intent;
import android.support.annotation.Keep;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.renbetec.account.helper.AccountHelper;
import com.renbetec.activity.WebViewActivity;
import com.renbetec.baselib.mvp.BasePresenter;
import com.renbetec.baselib.core.BaseCoreActivity;
import com.renbetec.baselib.ui.adapter.ListAdapter;
import com.renbetec.baselib.util.AppLogger;
import com.renbetec.baselib.util.SpUtils;
import com.renbetec.cn.R;
import com.renbetec.constants.ApiUrls;
import com.renbetec.event.ExchangeSelectedEvent;
import com.renbetec.finance.helper.EthNavigator;
import com.renbetec.finance.ui.AccountAssetTransferActivity;
import com.renbetec.homemarket.manager.ExchangeCodesManager;
import com.renbetec.kyc.manager.KycManager;
import com.renbetec.network.interceptor.TokenErrorEvent;
import com.renbetec.statistics.StatisticsEvent;
import com.renbetec.statistics.StatisticsKeys;
import com.renbetec.statistics.StatisticsManager;
import com.renbetec.trade.asset.AssetManager;
import com.renbetec.trade.asset.DelegateOrderCache;
import com.renbetec.trade.asset.PlanOrderPresenter;
import com.renbetec.trade.asset.SpotDepthTicker;
import com.renbetec.trade.asset.TradeHelper;
import com.renbetec.trade.asset.TradeSettingsStore;
import com.renbetec.trade.bean.AssetUpdateEvent;
import com.renbetec.trade.bean.OrderEvent;
import com.renbetec.trade.bean.TradeFillBean;
import com.renbetec.trade.bean.TradeOrderRequest;
import com.renbetec.trade.bean.TradeType;
import com.renbetec.trade.listener.TradeDetail;
import com.renbetec.trade.ui.TradeView;
import com.renbetec.utils.CoinPrecisionUtils;
import com.renbetec.utils.NumberUtils;
import com.renbetec.utils.PreferenceUtils;
import com.renbetec.utils.RxTransformers;
import com.renbetec.utils.SymbolUtils;
import com.renbetec.utils.ToastUtils;
import com.renbetec.view.DialogUtils;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Presenter for the spot trade panel. Tab 0 uses a typed price, tab 1 prices at last close, and
 * tab 2 is the plan order with a stop price. It stays registered on EventBus from attachView until
 * detach.
 */
public class TradeSpotPresenter extends BasePresenter<TradeSpotPresenter.TradeSpotView> {

    /**
     * Handed to the depth ticker in attachView and routed to onGuideClick. It is set in the
     * constructor so it already exists when attachView runs.
     */
    private TradeDetail tradeListener;

    /**
     * BITEX until attachView and refreshOnShow re-read it from the parent fragment's
     * "key_trade_type" argument. It keys the stored symbol in getSymbol and is passed to the
     * balance query and the order submissions.
     */
    private TradeType tradeType;

    /**
     * -1 until attachView calls onTabChanged(0), and changed only through selectTab. Any value
     * other than 0, 1 or 2 leaves the submit button disabled in updateSubmitButton.
     */
    private int tradeTab = -1;

    /**
     * Read only when a plan order is built in submitOrder, where it is passed to both leverage and
     * direction.
     */
    private int leverage = 1;

    /**
     * Supplies getLastClose for tab 1, for the tab 0 price bounds and for plan requests. Its
     * symbol subscription is switched on show, on hide and on symbol change.
     */
    private SpotDepthTicker balanceManager;

    private PlanOrderPresenter orderListController;

    /**
     * Caches available amounts, which queryOrders fills through updateAmountMap, and sends spot
     * and plan orders.
     */
    private TradeHelper amountCalculator;

    /**
     * When true, refreshOrderView does not move the slider to match the typed amount.
     */
    private boolean suppressProgress = false;

    /**
     * Last value from onVisibleChanged, not updated when the activity is gone.
     */
    private boolean userVisible;

    /**
     * BITEX is the default so that getTradeType and getSymbol have a value before attachView
     * replaces it.
     */
    public TradeSpotPresenter() {
        tradeType = TradeType.BITEX;
        tradeListener = this::onGuideClick;
    }

    /**
     * Keeps the tab field and the list controller's state equal. The controller is built in
     * attachView, so calling this earlier throws a NullPointerException.
     */
    public void selectTab(int tab) {
        tradeTab = tab;
        orderListController.setState(tab);
    }


    public int getTradeTab() {
        return tradeTab;
    }

    /**
     * Affects only plan orders built in submitOrder.
     */
    public void setLeverage(int leverage) {
        this.leverage = leverage;
    }

    /**
     * Buy is the default: a missing fragment, missing arguments or a "trade_position" of 0 all
     * mean buy, and any other position means sell.
     */
    public boolean isBuyMode() {
        return getFragment() == null
                || getFragment().getArguments() == null
                || getFragment().getArguments().getInt("trade_position", 0) == 0;
    }

    public TradeType getTradeType() {
        return tradeType;
    }

    public void setSuppressProgress(boolean suppressProgress) {
        this.suppressProgress = suppressProgress;
    }

    /**
     * The steps run in a fixed order. The trade type is read before PlanOrderPresenter is built
     * with it, and the adapter is set before initView. The ticker and helper exist before
     * onTabChanged(0), which uses both. EventBus registration comes last, so no event reaches a
     * half-built presenter.
     */
    @Override public void attachView(BaseCoreActivity activity, TradeSpotView uiView) {
        super.attachView(activity, uiView);
        // Enum.valueOf throws IllegalArgumentException if the stored argument is not a TradeType
        // constant name. The parent fragment and its arguments must be present.
        tradeType = TradeType.valueOf(
                getFragment().getParentFragment().getArguments().getString("key_trade_type",
                        TradeType.BITEX.name()));
        orderListController = new PlanOrderPresenter(getView(), tradeType);
        getView().getOrderListView().setAdapter(orderListController.getAdapter());
        getView().initView();
        balanceManager = new SpotDepthTicker(getView());
        balanceManager.setListener(tradeListener);
        amountCalculator = new TradeHelper(getView());
        onTabChanged(0);
        EventBus.getDefault().register(this);
    }

    /**
     * Works only when the user is logged in and a fill is given. Tab 0 shows the fill amount at
     * the symbol's price scale, and tab 2 copies it raw into the price input. Tab 1 ignores the
     * amount but still records the click and shows the dialog.
     */
    void onGuideClick(TradeFillBean fill) {
        if (AccountHelper.getInstance().isLogin() && fill != null) {
            switch (tradeTab) {
                case 0:
                    getView().setAvailableText(NumberUtils.formatDecimal(String.valueOf(fill.getAmount()),
                            CoinPrecisionUtils.getPriceScale(getSymbol())));
                    break;
                case 2:
                    getView().setPriceInput("" + fill.getAmount());
                    break;
                default:
                    break;
            }
            // Stores the click flag under "user_config" so the guide click is remembered.
            PreferenceUtils.putInt("user_config", "trade_guide_click", 1);
            getView().showGuideDialog();
        }
    }

    @Override public void onVisibleChanged(boolean toUser) {
        super.onVisibleChanged(toUser);
        if (getFragment().getActivity() == null) {
            return;
        }
        userVisible = toUser;
        // Showing runs a full refresh and subscribes the ticker; hiding only unsubscribes the
        // ticker for the current symbol.
        if (toUser) {
            refreshOnShow();
        } else {
            pauseRefresh();
        }
    }

    @Override public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            pauseRefresh();
        }
    }

    /**
     * Re-reads the trade type on every show, so the list controller follows the parent fragment's
     * current argument.
     */
    private void refreshOnShow() {
        tradeType = TradeType.valueOf(
                getFragment().getParentFragment().getArguments().getString("key_trade_type",
                        TradeType.BITEX.name()));
        orderListController.setTradeType(tradeType);
        String symbol = getSymbol();
        boolean login = AccountHelper.getInstance().isLogin();
        // The loading state is set to the login state, so a logged-out user sees no loading
        // indicator.
        getView().setLoading(login);
        // The plan tab is kept only when canTransfer holds for the symbol. Otherwise tab 2 falls
        // back to tab 0, and the order range is redrawn for tab 0.
        if (canTransfer(tradeType, symbol)) {
        } else if (tradeTab == 2) {
            selectTab(0);
            getView().showOrderRange(0, isBuyMode(), symbol);
        }
        getView().updateBalanceInfo(isBuyMode(), getTradeTab(), symbol);
        getView().setSymbol(symbol);
        refreshTradeViews(login, isBuyMode());
        // The empty state is drawn first. A logged-in user then gets the delegate orders loaded
        // over it, and a logged-out user keeps the empty list.
        orderListController.showEmptyState();
        if (login) {
            orderListController.loadDelegateOrders(getSymbol(), false, getTradeTab());
        }
        // false is passed here, while pauseRefresh and the previous symbol on a symbol change pass
        // true. Each show is therefore paired with a matching hide for the same symbol.
        balanceManager.toggleSubscription(symbol, false);
    }

    private void pauseRefresh() {
        String symbol = getSymbol();
        balanceManager.toggleSubscription(symbol, true);
    }

    /**
     * No thread mode is given, so EventBus delivers on the posting thread. The balances reload,
     * and the delegate list reloads for the event's trade mode with the second argument true,
     * unlike the tab-switch loads, which pass false.
     */
    @Subscribe @Keep
    public void updateAssetAndOrder(AssetUpdateEvent event) {
        if (getView().isViewReady()) {
            queryOrders(false, getSymbol());
            orderListController.loadDelegateOrders(getSymbol(), true, event.getTradeMode());
        }
    }

    /**
     * A cancel from the panel finished: the balance and the orders of the event's list reload.
     */
    @Subscribe @Keep
    public void afterOrderCancelled(OrderEvent event) {
        // Events that arrive before the view is ready are dropped, not queued.
        if (getView().isViewReady()) {
            queryOrders(false, getSymbol());
            orderListController.loadDelegateOrders(getSymbol(), true, event.getType());
        }
    }

    @Subscribe @Keep
    public void afterSymbolIdChanged(ExchangeSelectedEvent event) {
        // Applies the new symbol from the event and uses the same plan-tab fallback as
        // refreshOnShow, then redraws the balance info and the tab selection.
        if (getView().isViewReady()) {
            String symbol = event.getSymbol();
            getView().setSymbol(symbol);
            if (canTransfer(tradeType, symbol)) {
            } else if (getTradeTab() == 2) {
                selectTab(0);
                getView().showOrderRange(0, isBuyMode(), symbol);
            }
            getView().updateBalanceInfo(isBuyMode(), getTradeTab(), symbol);
            getView().selectTab(getTradeTab());
            // A switch between an ETH-CNY pair and a BTC/LTC pair, in either direction, queries
            // with false as the second argument of observeTradeAmounts. Any other switch passes
            // true.
            if ((SymbolUtils.isEthCnyPair(event.getPreviousSymbol()) && SymbolUtils.isBtcLtcPair(
                    event.getSymbol()))
                    || (SymbolUtils.isEthCnyPair(event.getSymbol())
                    && SymbolUtils.isBtcLtcPair(event.getPreviousSymbol()))) {
                queryOrders(false, symbol);
            } else {
                queryOrders(true, symbol);
            }
            orderListController.showEmptyState();
            orderListController.loadDelegateOrders(getSymbol(), false, getTradeTab());
            // The ticker is moved from the previous symbol to the new one only while the panel is
            // visible. A hidden panel was already unsubscribed in pauseRefresh and subscribes
            // again on the next show.
            if (userVisible) {
                balanceManager.toggleSubscription(event.getPreviousSymbol(), true);
                balanceManager.toggleSubscription(symbol, false);
            }
        }
    }

    /**
     * Opening the transfer screen also dismisses the ETH hint for good, through the stored flag.
     */
    public void onEthTransferClick() {
        AccountAssetTransferActivity.start(getActivity());
        dismissEthTransferHint();
    }

    /**
     * The hint shows only on the spot panel for "ethcny", for a logged-in user, and until
     * dismissEthTransferHint has stored true under "sp_eth_transfer_hint".
     */
    public void updateEthTransferHint(String symbol, boolean isSpot) {
        if (isSpot
                && "ethcny".equals(symbol)
                && AccountHelper.getInstance().isLogin()
                && !SpUtils.getBoolean("user_config", "sp_eth_transfer_hint", false)) {
            getView().setHintVisible(true);
        } else {
            getView().setHintVisible(false);
        }
    }

    public void dismissEthTransferHint() {
        getView().setHintVisible(false);
        SpUtils.putBoolean("user_config", "sp_eth_transfer_hint", true);
    }

    /**
     * The branches are tested in order. BTC/LTC pairs go through KYC to the deposit page. BTC
     * cross pairs open the transfer screen with "new_account_transfer" false. Other buys open it
     * with true, and other sells go through KYC to the finance deposit. A symbol matching more
     * than one test takes the first branch.
     */
    public void onTransferClick() {
        if (SymbolUtils.isBtcLtcPair(getSymbol())) {
            KycManager.getInstance().verifyKyc(getActivity(), this::openDepositPage);
        } else if (SymbolUtils.isBtcCrossPair(getSymbol())) {
            Intent intent = new Intent(getActivity(), AccountAssetTransferActivity.class);
            intent.putExtra("new_account_transfer", false);
            getFragment().startActivity(intent);
        } else if (isBuyMode()) {
            Intent intent = new Intent(getActivity(), AccountAssetTransferActivity.class);
            intent.putExtra("new_account_transfer", true);
            getFragment().startActivity(intent);
        } else {
            KycManager.getInstance().verifyKyc(getActivity(), this::openFinanceTransfer);
        }
    }

    /**
     * getHelpUrl can return an empty string, and that string is still handed to the web view. A
     * click statistic with the trade page label is recorded after the page opens.
     */
    void openDepositPage() {
        String title = getActivity().getResources().getString(R.string.br);
        String url = getHelpUrl(isBuyMode(), getSymbol());
        WebViewActivity.start(getActivity(), url, title, true);
        StatisticsManager.trackEventWithLabel(StatisticsEvent.EVENT_DEPOSIT_CLICK, StatisticsKeys.typeKey,
                StatisticsKeys.tradePage);
    }

    /**
     * Passes the symbol's coin prefix to the deposit navigation.
     */
    void openFinanceTransfer() {
        EthNavigator.openDeposit(getView(), getActivity(), SymbolUtils.extractCoinPrefix(getSymbol()));
    }

    /**
     * buy decides only updateOrderInfo; updateBalanceAmount reads isBuyMode again. The amount
     * input refreshes only for a logged-in user, and queryOrders checks login itself.
     */
    private void refreshTradeViews(boolean isLogin, boolean buy) {
        String symbol = getSymbol();
        getView().updateOrderInfo(buy, getTradeTab(), symbol);
        getView().selectTab(getTradeTab());
        if (isLogin) {
            refreshAmountInput();
        }
        // Has an effect only on tab 1; see updateBalanceAmount.
        updateBalanceAmount(isBuyMode(), getTradeTab());
        queryOrders(false, symbol);
    }

    /**
     * Unregisters before the base detach, which pairs with the registration at the end of
     * attachView, so no subscriber runs against a detached view.
     */
    @Override public void detach() {
        EventBus.getDefault().unregister(this);
        super.detach();
    }

    /**
     * Subscribes the ticker for the current symbol with the given step.
     */
    public void updateBalance(String step) {
        balanceManager.subscribe(getSymbol(), step);
    }

    /**
     * Does nothing when logged out. The stream is bound to the view's lifecycle. doOnNext writes
     * the amounts into TradeHelper before the subscriber refreshes the hint and total, so
     * refreshAmountInput reads the new values. Errors are only logged, and loading is not cleared
     * here.
     */
    public void queryOrders(boolean isLogin, String symbol) {
        if (AccountHelper.getInstance().isLogin()) {
            getView().showLoading();
            AssetManager.getInstance()
                    .observeTradeAmounts(tradeType, isLogin, symbol)
                    .compose(RxTransformers.bindView(getView()))
                    .doOnNext(map -> updateAmountMap(symbol, map))
                    .subscribe(map -> applyPriceMap(symbol, map), throwable -> AppLogger.printError(throwable));
        }
    }

    /**
     * Raw Map from AssetManager, handed on unchanged to TradeHelper's cache for this symbol.
     */
    void updateAmountMap(String symbol, Map amounts) {
        amountCalculator.updateAmounts(symbol, amounts);
    }

    /**
     * A buy shows the balance of the symbol's suffix coin and a sell the prefix coin, both looked
     * up in the same map. A missing key gives a null balance to setAmountHint.
     */
    void applyPriceMap(String symbol, Map amounts) {
        String coin = isBuyMode() ? SymbolUtils.extractCoinSuffix(symbol) : SymbolUtils.extractCoinPrefix(symbol);
        getView().setAmountHint(symbol, (String) amounts.get(coin));
        refreshAmountInput();
    }

    /**
     * null or empty gives "". Any buy returns the ETH help URL whatever the symbol. Sells return
     * the BTC URL for "btccny" and "btcusd", the LTC URL for "ltccny", and "" otherwise.
     */
    public String getHelpUrl(boolean isBuy, String symbol) {
        if (symbol == null || symbol.equals("")) return "";
        if (isBuy) {
            return ApiUrls.ETH_HELP_URL;
        } else if ("btccny".equals(symbol)) {
            return ApiUrls.BTC_HELP_URL;
        } else if ("ltccny".equals(symbol)) {
            return ApiUrls.LTC_HELP_URL;
        } else if ("btcusd".equals(symbol)) {
            return ApiUrls.BTC_HELP_URL;
        }
        return "";
    }

    /**
     * Tab 0 needs a positive price and amount, and then bounds the price by the ticker's last
     * close times a fixed factor for each side. A buy above the upper bound or a sell below the
     * lower one disables the button and shows a tooltip. With a last close of 0 both bounds are 0,
     * so any positive buy price is blocked and any sell price passes.
     */
    public void updateSubmitButton() {
        if (getView() == null || !getView().isViewAttached()) return;
        if (tradeTab == 0) {
            BigDecimal priceValue = NumberUtils.parseDecimal(getView().getPriceInput());
            BigDecimal amountValue = NumberUtils.parseDecimal(getView().getAmountInput());
            if (priceValue.compareTo(BigDecimal.ZERO) > 0
                    && amountValue.compareTo(BigDecimal.ZERO) > 0) {
                BigDecimal currentValue = BigDecimal.valueOf(balanceManager.getLastClose());
                if (isBuyMode()
                        && priceValue.compareTo(
                        currentValue.multiply(BigDecimal.valueOf(1.100000023841858))) > 0) {
                    getView().showTooltip(getView().getAnchorView(), getActivity().getString(R.string.a24));
                    getView().getActionButton().setEnabled(false);
                } else if (!isBuyMode()
                        && priceValue.compareTo(
                        currentValue.multiply(BigDecimal.valueOf(0.8999999761581421))) < 0) {
                    getView().showTooltip(getView().getAnchorView(), getActivity().getString(R.string.a2c));
                    getView().getActionButton().setEnabled(false);
                } else {
                    getView().getActionButton().setEnabled(true);
                }
            } else {
                getView().getActionButton().setEnabled(false);
            }
        } else if (tradeTab == 1) {
            BigDecimal amount = NumberUtils.parseDecimal(getView().getAmountInput());
            getView().getActionButton().setEnabled(amount.compareTo(BigDecimal.ZERO) > 0);
        } else if (tradeTab == 2) {
            BigDecimal priceValue = NumberUtils.parseDecimal(getView().getPlanPriceInput());
            BigDecimal amountValue = NumberUtils.parseDecimal(getView().getVolumeInput());
            BigDecimal stopPriceValue = NumberUtils.parseDecimal(getView().getStopPrice());
            if (priceValue.compareTo(BigDecimal.ZERO) > 0
                    && amountValue.compareTo(BigDecimal.ZERO) > 0
                    && stopPriceValue.compareTo(BigDecimal.ZERO) > 0) {
                getView().getActionButton().setEnabled(true);
            } else {
                getView().getActionButton().setEnabled(false);
            }
        } else {
            getView().getActionButton().setEnabled(false);
        }
    }

    /**
     * Both texts are floored, never rounded up. A buy shows the available amount at the price
     * scale. A sell shows it at the amount scale, with the coin name formatted in twice.
     */
    public void updateEstimate(String symbol) {
        BigDecimal available = amountCalculator.getAvailableAmount(symbol, isBuyMode());
        if (isBuyMode()) {
            getView().getHintTextView()
                    .setText(String.format(getString(R.string.yt), available.setScale(
                            CoinPrecisionUtils.getPriceScale(getSymbol()), RoundingMode.FLOOR)));
        } else {
            String coin = SymbolUtils.getSymbolSuffix(SymbolUtils.extractCoinPrefix(symbol));
            getView().getHintTextView()
                    .setText(String.format(getString(R.string.ys), coin,
                            available.setScale(CoinPrecisionUtils.getAmountScale(getSymbol()), RoundingMode.FLOOR),
                            coin));
        }
    }

    /**
     * The order is sent only from the KYC callback, so a failed check submits nothing.
     */
    public void checkKyc() {
        KycManager.getInstance().verifyKyc(getActivity(), this::submitOrder);
    }

    void submitOrder() {
        // Tabs 0 and 1 both pass the price input, and the tab number lets TradeHelper tell a typed
        // price from a last-close order. The plan request carries the ticker's last close, read at
        // submit time.
        if (tradeTab == 0 || tradeTab == 1) {
            amountCalculator.submitSpotOrder(
                    tradeType,
                    getSymbol(),
                    tradeTab,
                    getView().getPriceInput(),
                    getView().getAmountInput(),
                    isBuyMode());
        } else if (tradeTab == 2) {
            TradeOrderRequest request = new TradeOrderRequest.Builder()
                    .stopPrice(getView().getStopPrice())
                    .price(getView().getPlanPriceInput())
                    .amount(getView().getVolumeInput())
                    .buy(isBuyMode())
                    .lastClose(balanceManager.getLastClose())
                    .leverage(leverage)
                    .direction(leverage)
                    .build();
            amountCalculator.submitPlanOrder(request);
        }
    }

    /**
     * Precision is taken with false only for a buy on tab 1. Sells and tabs other than 0 show the
     * available amount floored. A buy on tab 0 shows how many coins the balance buys: available
     * 1000 at price 3 with precision 4 gives 333.3333. A blank or non-positive price shows an
     * empty text, which avoids dividing by zero.
     */
    public void refreshAmountInput() {
        boolean isBuy = isBuyMode();
        String symbol = getSymbol();
        BigDecimal realAmount = amountCalculator.getAvailableAmount(symbol, isBuy);
        int decimal = CoinPrecisionUtils.getPrecision(getTradeType(), !isBuyMode() || tradeTab != 1);
        if (!isBuyMode() || tradeTab != 0) {
            getView().setTotalText(realAmount.setScale(decimal, RoundingMode.FLOOR).toPlainString());
        } else {
            if (TextUtils.isEmpty(getView().getPriceInput())) {
                getView().setTotalText("");
            } else {
                BigDecimal priceInput = NumberUtils.parseDecimal(getView().getPriceInput());
                if (priceInput.compareTo(BigDecimal.ZERO) > 0) {
                    getView().setTotalText(
                            realAmount.divide(priceInput, decimal, RoundingMode.FLOOR)
                                    .toPlainString());
                } else {
                    getView().setTotalText("");
                }
            }
        }
    }

    /**
     * Returns null when nothing needs changing, and otherwise the corrected text. The Editable is
     * changed in place and callers write the result back with setText. Surrounding whitespace is
     * trimmed first. Otherwise at most one character goes per call: a leading dot, the last
     * integer digit when the integer part is too long, or the first extra fraction digit.
     */
    private String trimInput(Editable s, int integer, int after) {
        String result = null;
        if (s.length() > s.toString().trim().length()) {
            result = s.toString().trim();
        } else if (s.toString().trim().length() != 0) {
            // Without a dot the index is the length, so the fraction test gives -1 and only the
            // integer limit applies.
            int index = s.toString().indexOf(".");
            if (index < 0) {
                index = s.length();
            }
            if (index == 0) {
                result = s.delete(index, index + 1).toString();
            } else if (index > integer) {
                result = s.delete(index - 1, index).toString();
            } else if ((s.length() - index - 1) > after) {
                result = s.delete(index + after + 1, index + after + 2).toString();
            }
        }
        return result;
    }

    /**
     * Allows 8 integer digits and the symbol's price scale. The order view refreshes only when no
     * trim was needed; a trimmed text is written back instead.
     */
    public void onPriceInputChanged(EditText view, Editable s) {
        String trimResult = trimInput(s, 8, CoinPrecisionUtils.getPriceScale(getSymbol()));
        if (trimResult != null) {
            view.setText(trimResult);
        } else {
            refreshOrderView();
        }
    }

    public void onAmountInputChanged(EditText view, Editable s) {
        // Tab 0, the plan tab and sells on tab 1 enter coin amounts: amount scale plus the minimum
        // check. A buy on tab 1 enters a quote value, limited by the volume scale and with no
        // minimum.
        if (tradeTab == 0 || (tradeTab == 1 && !isBuyMode()) || tradeTab == 2) {
            String result = trimInput(s, 8, CoinPrecisionUtils.getAmountScale(getSymbol()));
            if (result != null) {
                view.setText(result);
                return;
            }
            // checkMinAmount uses the BTC minimum for symbols starting with BTC and the other
            // minimum for all others.
            result = checkMinAmount(SymbolUtils.startsWithBtc(getSymbol()), s);
            if (result != null) {
                view.setText(result);
                return;
            }
        } else {
            String result = trimInput(s, 8, CoinPrecisionUtils.getVolumeScale(getSymbol()));
            if (result != null) {
                view.setText(result);
                return;
            }
        }
        refreshOrderView();
    }

    /**
     * Gets the price from the typed field on tab 0, the last close on tab 1 and the plan price on
     * tab 2. The amount comes from the volume field on tab 2 and from the amount field otherwise.
     * Tab 0 also refreshes the available figure first, because it depends on the price.
     */
    private void refreshOrderView() {
        boolean isBuy = isBuyMode();
        String symbol = getSymbol();
        BigDecimal price = null, amount = null, total = null;
        if (tradeTab == 0) {
            price = NumberUtils.parseDecimal(getView().getPriceInput());
            refreshAmountInput();
        } else if (tradeTab == 1) {
            price = BigDecimal.valueOf(balanceManager.getLastClose());
        } else {
            price = NumberUtils.parseDecimal(getView().getPlanPriceInput());
        }
        if (tradeTab == 2) {
            amount = NumberUtils.parseDecimal(getView().getVolumeInput());
        } else {
            amount = NumberUtils.parseDecimal(getView().getAmountInput());
        }
        // A non-positive amount leaves the total null, so it becomes zero and the total container
        // is hidden.
        if (amount.compareTo(BigDecimal.ZERO) <= 0) {
            updateBalanceAmount(isBuy, getTradeTab());
        } else if (tradeTab == 0) {
            showAmountLimitWarning(symbol, price.floatValue(), amount.floatValue());
            // A negative typed price is replaced by one. A zero price stays, so the total becomes
            // zero.
            if (price.compareTo(BigDecimal.ZERO) < 0) {
                price = BigDecimal.ONE;
            }
            total = price.multiply(amount);
        } else if (tradeTab == 1) {
            // On a tab 1 buy the amount field already holds the quote value, so it is the total. A
            // sell converts coins at the last close.
            if (isBuy) {
                total = amount;
            } else {
                total = price.multiply(amount);
            }
            updateBalanceAmount(isBuy, tradeTab);
        } else if (tradeTab == 2) {
            showAmountLimitWarning(symbol, price.floatValue(), amount.floatValue());
            // The plan price is replaced by one when it is not positive. The hint shows the
            // estimate only when the available amount is below the total.
            if (price.compareTo(BigDecimal.ZERO) <= 0) {
                price = BigDecimal.ONE;
            }
            total = price.multiply(amount);
            if (amountCalculator.getAvailableAmount(symbol, isBuy).compareTo(total) >= 0) {
                getView().getHintTextView().setVisibility(View.GONE);
            } else {
                updateEstimate(symbol);
                getView().getHintTextView().setVisibility(View.VISIBLE);
            }
        }
        // The total is floored to the symbol's total scale. Its label prefix depends on whether
        // the symbol ends with BTC.
        BigDecimal bigDecimalTotal =
                total == null ? BigDecimal.ZERO : total.setScale(CoinPrecisionUtils.getTotalScale(getSymbol()),
                        RoundingMode.FLOOR);
        if (bigDecimalTotal.compareTo(BigDecimal.ZERO) > 0) {
            getView().getContainer().setVisibility(View.VISIBLE);
        } else {
            getView().getContainer().setVisibility(View.GONE);
        }
        getView().getTotalTextView().setText(
                (SymbolUtils.endsWithBtc(getSymbol()) ? getString(R.string.d3) : getString(R.string.fo))
                        + bigDecimalTotal.toPlainString());
        // The button, slider and colors update after the total, all from the same price and
        // amount. Colors are skipped on the plan tab.
        updateSubmitButton();
        if (!suppressProgress) {
            updateSeekBarProgress(price, amount);
        }
        if (tradeTab != 2) {
            updateColorState(price, amount);
        }
    }

    /**
     * Only tab 1 is handled, using the last close. A buy converts the quote value to coins: 500 at
     * a last close of 250 with precision 4 gives 2.0000, and a last close of zero or less is
     * treated as 1. A sell shows amount times last close, floored to the total scale.
     */
    private void updateBalanceAmount(boolean buy, int tradeTab) {
        if (tradeTab == 1) {
            BigDecimal count = BigDecimal.valueOf(balanceManager.getLastClose());
            BigDecimal itemAmount = NumberUtils.parseDecimal(getView().getAmountInput());
            if (buy) {
                if (count.compareTo(BigDecimal.ZERO) <= 0) {
                    count = BigDecimal.ONE;
                }
                getView().setAmountText(itemAmount.divide(count,
                        CoinPrecisionUtils.getPrecision(getTradeType(), true),
                        RoundingMode.FLOOR).toPlainString());
            } else {
                count = count.multiply(itemAmount)
                        .setScale(CoinPrecisionUtils.getTotalScale(getSymbol()), RoundingMode.FLOOR);
                getView().setAmountText(count.toPlainString());
            }
        }
    }

    /**
     * Runs only when price and amount are both positive. A buy on tab 0 compares price times
     * amount with the available amount: price 4, amount 300 and available 1000 give 1200, which is
     * red with a tooltip. Other cases compare the amount field directly, which is a quote value on
     * tab 1 buys.
     */
    private void updateColorState(BigDecimal price, BigDecimal amount) {
        if (price.compareTo(BigDecimal.ZERO) > 0 && amount.compareTo(BigDecimal.ZERO) > 0) {
            String symbol = getSymbol();
            BigDecimal realAmount = amountCalculator.getAvailableAmount(symbol, isBuyMode());
            boolean validate;
            if (isBuyMode()) {
                if (tradeTab == 0) {
                    validate = price.multiply(amount).subtract(realAmount).compareTo(BigDecimal.ZERO) <= 0;
                } else {
                    validate = amount.subtract(realAmount).compareTo(BigDecimal.ZERO) <= 0;
                }
            } else {
                validate = amount.subtract(realAmount).compareTo(BigDecimal.ZERO) <= 0;
            }
            if (validate) {
                int green = ContextCompat.getColor(getActivity(), R.color.bv);
                getView().setSliderProgress(green);
                getView().getTotalTextView()
                        .setTextColor(ContextCompat.getColor(getActivity(), R.color.g9));
            } else {
                int red = ContextCompat.getColor(getActivity(), R.color.g4);
                getView().setSliderProgress(red);
                getView().getTotalTextView().setTextColor(red);
                getView().showTooltip(getView().getAmountView(), SymbolUtils.getSymbolName(symbol, isBuyMode()));
            }
        }
    }

    /**
     * Returns null when the amount reaches the minimum or when trimInput finds nothing to remove.
     * Otherwise it trims the fraction to as many digits as Double.toString prints for the minimum.
     */
    private String checkMinAmount(boolean startBtc, Editable s) {
        String result = null;
        double num = NumberUtils.parseDouble(s.toString());
        double minimum = startBtc ? 0.0010000000474974513 : 0.009999999776482582;
        if (Double.compare(num, minimum) < 0) {
            result = trimInput(s, 8, Double.toString(minimum).length() - Double.toString(minimum).indexOf('.') - 1);
        }
        return result;
    }

    /**
     * The first test holds only for prices above 1E8, because that bound implies the other two. A
     * zero price skips all warnings. Amount bounds apply only to symbols starting with BTC or LTC,
     * and other symbols get no amount toast.
     */
    private void showAmountLimitWarning(String symbol, double price, double num) {
        if (Double.compare(price, 0) != 0 && Double.compare(price, 0.009999999776482582) >= 0
                && Double.compare(price, 1E8) > 0) {
            ToastUtils.show(getActivity(), R.string.a05);
        }
        if (Double.compare(price, 0) != 0) {
            if (SymbolUtils.startsWithBtc(symbol)) {
                if (Double.compare(num, 0.0010000000474974513) < 0) {
                    ToastUtils.show(getActivity(), R.string.a01);
                } else if (Double.compare(num, 1E8) > 0) {
                    ToastUtils.show(getActivity(), R.string.a00);
                }
            } else if (SymbolUtils.startsWithLtc(symbol)) {
                if (Double.compare(num, 0.009999999776482582) < 0) {
                    ToastUtils.show(getActivity(), R.string.a04);
                } else if (Double.compare(num, 1E8) > 0) {
                    ToastUtils.show(getActivity(), R.string.a03);
                }
            }
        }
    }

    /**
     * Only user drags count, and tab 0 with a zero price is ignored. The value is progress percent
     * of the available balance; progress/100 always terminates, so the unscaled divide cannot
     * throw. A buy outside tab 1 converts it to a coin count: progress 50, available 1000 and
     * price 4 give 125. A buy on tab 1 keeps the quote value at max scale.
     */
    public void onSeekBarChanged(SeekBar seekBar, int progress, boolean fromUser) {
        BigDecimal price;
        if (fromUser) {
            if (tradeTab == 0) {
                price = NumberUtils.parseDecimal(getView().getPriceInput());
            } else {
                price = BigDecimal.valueOf(balanceManager.getLastClose());
            }
            // Tab 0 with a zero price returns early because the buy branch divides by the price.
            if (tradeTab != 0 || price.compareTo(BigDecimal.ZERO) != 0) {
                BigDecimal percent = BigDecimal.valueOf(progress).divide(BigDecimal.valueOf(100));
                boolean isBuy = isBuyMode();
                String symbol = getSymbol();
                BigDecimal value = percent.multiply(amountCalculator.getAvailableAmount(symbol, isBuy));
                boolean isAmount = isBuyMode() && tradeTab == 1;
                int scale = isAmount ? CoinPrecisionUtils.getMaxScale(getSymbol())
                        : CoinPrecisionUtils.getAmountScale(getSymbol());
                if (isBuy && !isAmount) {
                    value = value.divide(price, CoinPrecisionUtils.getAmountScale(getSymbol()),
                            BigDecimal.ROUND_DOWN);
                }
                getView().setPriceText(ToastUtils.formatAmount(value, scale));
            }
        }
    }

    /**
     * This is the reverse of onSeekBarChanged: progress is the amount's share of the available
     * balance in percent, truncated to int. Amount 125 at price 4 against 1000 available gives 50.
     * The plan tab never moves the slider, and a zero available balance leaves it where it is.
     */
    private void updateSeekBarProgress(BigDecimal price, BigDecimal amount) {
        if (tradeTab == 2) return;
        int seekProgress = 0;
        if (amount.compareTo(BigDecimal.ZERO) <= 0) {
            getView().getSeekBar().setProgress(0);
        } else {
            String symbol = getSymbol();
            BigDecimal realAmount = amountCalculator.getAvailableAmount(symbol, isBuyMode());
            if (realAmount.compareTo(BigDecimal.ZERO) > 0) {
                if (isBuyMode()) {
                    if (tradeTab == 0) {
                        if (price.compareTo(BigDecimal.ZERO) > 0) {
                            seekProgress =
                                    amount.multiply(price).multiply(BigDecimal.valueOf(100))
                                            .divide(realAmount, CoinPrecisionUtils.getBuyScale(symbol),
                                                    RoundingMode.DOWN)
                                            .intValue();
                        }
                    } else if (tradeTab == 1) {
                        seekProgress =
                                amount.multiply(BigDecimal.valueOf(100))
                                        .divide(realAmount, CoinPrecisionUtils.getBuyScale(symbol),
                                                RoundingMode.DOWN)
                                        .intValue();
                    }
                } else {
                    seekProgress =
                            amount.multiply(BigDecimal.valueOf(100))
                                    .divide(realAmount, CoinPrecisionUtils.getBuyScale(symbol), RoundingMode.DOWN)
                                    .intValue();
                }
                getView().getSeekBar().setProgress(seekProgress);
            }
        }
    }

    /**
     * A logged-in user gets a forced reload of orders and balances. Otherwise the panel is reset
     * and the list shows the login hint.
     */
    public void loadAccountState() {
        if (AccountHelper.getInstance().isLogin()) {
            orderListController.loadDelegateOrders(getSymbol(), true, getTradeTab());
            queryOrders(false, getSymbol());
        } else {
            getView().resetPanel();
            orderListController.showLoginHint();
        }
    }

    /**
     * Delivered on the main thread, so it can touch views directly. It clears the cached delegate
     * orders, switches the list to the login hint and shows the event message only when it is
     * non-empty.
     */
    @Subscribe(threadMode = ThreadMode.MAIN) @Keep
    public void onErrorCodeEvent(TokenErrorEvent event) {
        getView().selectTab(getTradeTab());
        getView().setLoading(false);
        orderListController.showLoginHint();
        DelegateOrderCache.getInstance().clearCache();
        if (!TextUtils.isEmpty(event.message)) {
            ToastUtils.show(getActivity(), event.message);
        }
    }

    /**
     * Tabs 0 and 1 switch at once. Tab 2 needs a per-user agreement flag stored under the user id
     * plus "_agree_plan_trade_agreement", and the dialog sets that flag. Cancelling stores false
     * and returns to tab 0 if the current tab is 2, or re-enters the current tab otherwise. Other
     * values do nothing.
     */
    public void onTabChanged(final int tab) {
        boolean login = AccountHelper.getInstance().isLogin();
        switch (tab) {
            case 0:
            case 1:
                selectTab(tab);
                getView().showOrderRange(tradeTab, isBuyMode(), getSymbol());
                if (login) {
                    refreshAmountInput();
                }
                orderListController.loadDelegateOrders(getSymbol(), false, tradeTab);
                break;
            case 2:
                if (PreferenceUtils.getBoolean(
                        "user_config",
                        AccountHelper.getInstance().getUserId() + "_agree_plan_trade_agreement")) {
                    enterPlanMode();
                } else {
                    DialogUtils.showPlanTradeOpenDialog(getActivity(), getContext().getString(R.string.bc),
                            getContext().getString(R.string.eh), new DialogUtils.BtnClick_callback() {
                                @Override public void onNagetiveBtnClick(String str) {//如果用户点击的是取消事项
                                    PreferenceUtils.putBoolean("user_config",
                                            AccountHelper.getInstance().getUserId()
                                                    + "_agree_plan_trade_agreement",
                                            false);
                                    onTabChanged(tradeTab == 2 ? 0 : tradeTab);
                                }

                                @Override public void onPositiveBtnClick() {//如果用户点击的是确定事项
                                    PreferenceUtils.putBoolean("user_config",
                                            AccountHelper.getInstance().getUserId()
                                                    + "_agree_plan_trade_agreement",
                                            true);
                                    enterPlanMode();
                                }
                            });
                }
                break;
        }
    }

    /**
     * Loads the delegate list for tab 2 after the tab and order range are set.
     */
    private void enterPlanMode() {
        selectTab(2);
        getView().showOrderRange(tradeTab, isBuyMode(), getSymbol());
        orderListController.loadDelegateOrders(getSymbol(), false, 2);
    }

    /**
     * false for PRO trade types and for sub-accounts. Otherwise true only for "btccny" and
     * "ltccny".
     */
    public boolean canTransfer(TradeType tradeType, String symbol) {
        return !tradeType.equals(TradeType.PRO) && !AccountHelper.getInstance().isSubAccount()
                && ("btccny".equals(symbol)
                || "ltccny".equals(symbol));
    }

    /**
     * A sub-account is limited to the selected exchange codes. A stored symbol outside them is
     * replaced by the first selected code, and that code is saved for the trade type.
     * Iterator.next throws NoSuchElementException when that set is empty.
     */
    public String getSymbol() {
        String symbolId = TradeSettingsStore.getInstance().getSymbol(tradeType);
        if (AccountHelper.getInstance().isSubAccount()) {
            if (!ExchangeCodesManager.getInstance().getSelectedCodeNames().contains(symbolId)) {
                symbolId = ExchangeCodesManager.getInstance().getSelectedCodeNames().iterator().next();
                TradeSettingsStore.getInstance().setSymbol(tradeType, symbolId);
            }
        }
        return symbolId;
    }

    /**
     * Field 0 (price) gives 0.1 for BITEX symbols and 0.0001 otherwise. For field 1 (amount), tab 0
     * gives 0.01 or 0.1; any other tab gives 10 or 0.001 for buys and 0.1 for sells.
     */
    public BigDecimal getMinUnit(int tab, String symbol, int field) {
        BigDecimal minUnit;
        if (field == 0) {
            // The BITEX test uses TradeType.from on the given symbol, not the presenter's
            // tradeType field.
            if (TradeType.BITEX.equals(TradeType.from(symbol))) {
                minUnit = BigDecimal.valueOf(0.1);
            } else {
                minUnit = BigDecimal.valueOf(0.0001);
            }
        } else {
            if (tab == 0) {
                if (TradeType.BITEX.equals(TradeType.from(symbol))) {
                    minUnit = BigDecimal.valueOf(0.01);
                } else {
                    minUnit = BigDecimal.valueOf(0.1);
                }
            } else {
                if (TradeType.BITEX.equals(TradeType.from(symbol))) {
                    if (isBuyMode()) {
                        minUnit = BigDecimal.valueOf(10);
                    } else {
                        minUnit = BigDecimal.valueOf(0.1);
                    }
                } else {
                    if (isBuyMode()) {
                        minUnit = BigDecimal.valueOf(0.001);
                    } else {
                        minUnit = BigDecimal.valueOf(0.1);
                    }
                }
            }
        }
        return minUnit;
    }

    /**
     * The panel view's contract: the presenter reads the raw input strings and writes formatted
     * text, visibility, colors and slider progress through it.
     */
    public interface TradeSpotView extends TradeView {

        /**
         * Holds coins on tabs 0 and 1 sells, and a quote value on tab 1 buys.
         */
        String getAmountInput();

        TextView getHintTextView();

        /**
         * Receives the available or maximum-coin figure from refreshAmountInput, or "" when it
         * cannot be computed.
         */
        void setTotalText(String text);

        TextView getTotalTextView();

        RelativeLayout getContainer();

        /**
         * Receives the balance string from the AssetManager map, which may be null.
         */
        void setAmountHint(String symbol, String balance);

        void setHintVisible(boolean show);

        void setPriceInput(String text);

        ListView getOrderListView();

        void showTooltip(View anchor, String text);

        SeekBar getSeekBar();

        int getCurrentTab();

        View getAnchorView();

        /**
         * Receives the amount derived from a slider drag in onSeekBarChanged.
         */
        void setPriceText(String text);

        /**
         * Takes a resolved color int, green or red, from updateColorState.
         */
        void setSliderProgress(int color);

        String getPriceInput();

        void setLoading(boolean loading);

        void showDialog(ListAdapter listAdapter);

        /**
         * Receives the tab 1 conversion from updateBalanceAmount.
         */
        void setAmountText(String text);

        /**
         * Read only on the plan tab, as are the volume and the stop price.
         */
        String getPlanPriceInput();

        String getVolumeInput();

        String getStopPrice();

        void showLoading();

        View getAmountView();

        void setSymbol(String symbol);

        void showOrderRange(int tab, boolean isBuy, String symbol);

        void updateBalanceInfo(boolean isBuy, int tab, String symbol);

        void setAvailableText(String text);

        void updateOrderInfo(boolean isBuy, int tab, String symbol);

        void resetPanel();

        void initView();

        void showGuideDialog();
    }
}
