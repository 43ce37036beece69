/*
 * Hosts the buy and sell pager and is the presenter's view. Clicks are routed in onClick: tab
 * clicks and PageChangeListener keep the tab selection in step with the pager position, and the
 * action button branches on which tab is selected. showAssets renders the header for the current
 * page and passes the assets on to both fragments. Choosing an exchange, from the popup or from
 * the presenter, updates the presenter symbol, the fragments' prices, the title and the stored
 * symbol, then reloads assets. Every presenter call casts getPresenter() to FastTradePresenter,
 * which createFastTradePresenter supplies.
 */
package com.renbetec.fasttrade.ui;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renbetec.adapter.TradePagerAdapter;
import com.renbetec.activity.WebViewActivity;
import com.renbetec.app.BaseActivity;
import com.renbetec.baselib.mvp.BasePresenter;
import com.renbetec.baselib.mvp.ViewBase;
import com.renbetec.cn.R;
import com.renbetec.constants.ApiUrls;
import com.renbetec.entity.ExchangeCodes;
import com.renbetec.fasttrade.presenter.FastTradePresenter;
import com.renbetec.finance.helper.EthNavigator;
import com.renbetec.finance.ui.AccountAssetTransferActivity;
import com.renbetec.kyc.manager.KycManager;
import com.renbetec.market.MarketInfoActivity;
import com.renbetec.statistics.StatisticsEvent;
import com.renbetec.statistics.StatisticsKeys;
import com.renbetec.statistics.StatisticsManager;
import com.renbetec.trade.bean.TradeType;
import com.renbetec.trade.asset.TradeSettingsStore;
import com.renbetec.utils.NetworkStatus;
import com.renbetec.utils.SoftInputUtils;
import com.renbetec.utils.SymbolUtils;
import com.renbetec.utils.NumberUtils;
import com.renbetec.utils.CoinPrecisionUtils;
import com.renbetec.utils.ActivityResultUtils;
import com.renbetec.view.CustomPopupListWindow;
import com.renbetec.view.rolltext.MultiScrollNumber;

import java.math.BigDecimal;
import java.util.Map;

public class FastTradeActivity extends BaseActivity implements View.OnClickListener, FastTradePresenter.FastTradeView,
        CustomPopupListWindow.OnPopClickListener {

    private ImageView backButton;

    private TextView actionButton;

    private ViewPager pager;

    private TextView buyTab;

    private TextView sellTab;

    private TextView balanceText;

    private MultiScrollNumber priceView;

    private TextView priceLabel;

    private CustomPopupListWindow exchangePopup;

    private TextView titleView;

    /**
     * Passed to MultiScrollNumber.setTextSize in the unit that view uses.
     */
    private final int priceTextSize = 34;

    private RelativeLayout popupAnchor;
    private TextView loadingHint;

    @Override
    protected ViewBase getMvpView() {
        return getFastTradeView();
    }

    @Override
    protected BasePresenter getMvpPresenter() {
        return createFastTradePresenter();
    }

    /**
     * Protected factory hooks that getMvpPresenter and getMvpView call, so a subclass can supply a
     * different presenter or view.
     */
    protected FastTradePresenter createFastTradePresenter() {
        return new FastTradePresenter();
    }

    protected FastTradePresenter.FastTradeView getFastTradeView() {
        return this;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.as;
    }

    @Override
    protected void initViews() {
        backButton = findViewById(R.id.hy);
        actionButton = findViewById(R.id.hz);
        pager = findViewById(R.id.i1);
        buyTab = findViewById(R.id.ht);
        sellTab = findViewById(R.id.hu);
        priceView = findViewById(R.id.hw);
        priceView.setTextSize(priceTextSize);
        priceLabel = findViewById(R.id.hv);
        balanceText = findViewById(R.id.i0);
        titleView = findViewById(cn.udesk.R.id.title);
        // Starts with buy selected to match the pager's initial position 0.
        buyTab.setSelected(true);

        exchangePopup = new CustomPopupListWindow(this, this);
        popupAnchor = findViewById(R.id.ho);

        loadingHint = findViewById(R.id.hx);

        // Initial state shows the price; showLoadError swaps the two views and updateBuyView swaps
        // them back.
        loadingHint.setVisibility(View.GONE);
        priceView.setVisibility(View.VISIBLE);
    }

    @Override
    protected void initListeners() {
        backButton.setOnClickListener(this);
        actionButton.setOnClickListener(this);
        pager.setOnPageChangeListener(new PageChangeListener());
        buyTab.setOnClickListener(this);
        sellTab.setOnClickListener(this);
        findViewById(R.id.hq).setOnClickListener(this);
        findViewById(R.id.hp).setOnClickListener(this);
        titleView.setOnClickListener(this);
        findViewById(R.id.hr).setOnClickListener(this);
        findViewById(R.id.hs).setOnClickListener(this);
    }

    @Override
    public void showExchange(ExchangeCodes exChangeCodes) {
        titleView.setText(exChangeCodes.getName());
    }

    @Override
    public void showSymbolCode(String symbolCode) {
        // Position 0 is the buy page; on it an ETH/CNY pair gets a different label from other
        // pairs, while the sell page always gets one label.
        if (pager.getCurrentItem() == 0) {
            if (SymbolUtils.isEthCnyPair(symbolCode)) {
                actionButton.setText(R.string.c8);
            } else {
                actionButton.setText(R.string.qk);
            }
        } else {
            actionButton.setText(R.string.qf);
        }
    }

    @Override
    public void showAssets(String symbolCode, Map<String, String> assets) {
        // Only the current page's header is redrawn, but both fragments receive the assets.
        if (pager.getCurrentItem() == 0) {
            updateBuyView(assets);
        } else {
            updateSellView(assets);
        }

        for (BaseTradeFragment item : ((FastTradePresenter) getPresenter()).getFragments()) {
            item.dispatchResult(symbolCode, assets);
        }
    }

    @Override
    public void showLoadError() {
        // Hides the number and shows the hint, and puts a "--" placeholder after the label of the
        // current page.
        priceView.setVisibility(View.GONE);
        loadingHint.setVisibility(View.VISIBLE);
        if (pager.getCurrentItem() == 0) {
            String str = getResources().getString(R.string.km) + " --";
            balanceText.setText(str);
        } else {
            String str = getResources().getString(R.string.kn) + " --";
            balanceText.setText(str);
        }
    }

    @Override
    public void setPagerAdapter(TradePagerAdapter pagerAdapter) {
        pager.setAdapter(pagerAdapter);
    }

    @Override
    public void onClick(View view) {
        // The title view and hr open the exchange popup, hp and hq close the page, hs opens market
        // info, ht and hu switch tabs, and the back button and action button share one case.
        switch (view.getId()) {
            case cn.udesk.R.id.title:
            case R.id.hr:
                showExchangePopup();
                break;
            case R.id.hp:
            case R.id.hq:
                SoftInputUtils.hideKeyboard(FastTradeActivity.this);
                finish();
                break;
            case R.id.hs:
                startActivity(new Intent(this, MarketInfoActivity.class));
                break;
            case R.id.ht:
                // The tab state is set here as well, because tapping the tab that is already
                // current does not change the item, so onPageSelected is not called.
                buyTab.setSelected(true);
                sellTab.setSelected(false);
                pager.setCurrentItem(0);
                break;
            case R.id.hu:
                buyTab.setSelected(false);
                sellTab.setSelected(true);
                pager.setCurrentItem(1);
                break;
            case R.id.hy:
            case R.id.hz:
                // The branch follows the tabs' selected state, not the pager position. On buy, an
                // ETH/CNY pair opens the transfer page without the KYC check; any other pair goes
                // through checkKyc before the deposit page. On sell, checkKyc comes before
                // openTradeHelp.
                if (buyTab.isSelected()) {
                    if (SymbolUtils.isEthCnyPair(((FastTradePresenter) getPresenter()).getSymbolCode())) {
                        AccountAssetTransferActivity.start(FastTradeActivity.this);
                    } else { // 统一处理用户判断用户状态
                        KycManager.getInstance().checkKyc(this, this::openDepositPage);
                    }
                } else if (sellTab.isSelected()) {
                    KycManager.getInstance().checkKyc(this, this::openTradeHelp);
                }
                break;
            default:
                break;
        }
    }

    void openDepositPage() {
        WebViewActivity.start(this, ApiUrls.DEPOSIT_URL
                , getResources().getString(R.string.j9), true);

        StatisticsManager.trackEventWithLabel(StatisticsEvent.EVENT_DEPOSIT_CLICK, StatisticsKeys.typeKey, StatisticsKeys.oneClickTrade);
    }

    void openTradeHelp() {
        // btccny and ltccny each open their own web page, ETH/CNY pairs go to EthNavigator with
        // the coin prefix, and any other symbol does nothing.
        if ("btccny".equals(((FastTradePresenter) getPresenter()).getSymbolCode())) {
            WebViewActivity.start(this, ApiUrls.BTC_CNY_URL
                    , getResources().getString(R.string.j9), true);
        } else if ("ltccny".equals(((FastTradePresenter) getPresenter()).getSymbolCode())) {
            WebViewActivity.start(this, ApiUrls.LTC_CNY_URL
                    , getResources().getString(R.string.j9), true);
        } else if (SymbolUtils.isEthCnyPair(((FastTradePresenter) getPresenter()).getSymbolCode())) {
            EthNavigator.openDeposit(getFastTradeView(), this, SymbolUtils.extractCoinPrefix(((FastTradePresenter) getPresenter()).getSymbolCode()));
        }
    }

    /**
     * The keyboard is hidden before the popup shows; the current symbol and the list are then set
     * and the adapter notified.
     */
    private void showExchangePopup() {
        SoftInputUtils.hideKeyboard(FastTradeActivity.this);
        exchangePopup.showListView(popupAnchor);
        exchangePopup.setSymbolCode(((FastTradePresenter) getPresenter()).getSymbolCode());
        exchangePopup.setListData(((FastTradePresenter) getPresenter()).getExchangeCodes());
        exchangePopup.notifyDataSetChanged();
    }

    private class PageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrollStateChanged(int state) {
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        /**
         * Assets are reloaded only with a network connection; otherwise the header keeps what it
         * showed for the other page.
         */
        @Override
        public void onPageSelected(int position) {
            buyTab.setSelected(position == 0);
            sellTab.setSelected(position != 0);

            if (NetworkStatus.isConnected(FastTradeActivity.this)) {
                ((FastTradePresenter) getPresenter()).loadAssets(false);
            }
        }
    }

    private void updateBuyView(Map<String, String> accountAssets) {
        priceView.setVisibility(View.VISIBLE);
        loadingHint.setVisibility(View.GONE);

        String symbolCode = ((FastTradePresenter) getPresenter()).getSymbolCode();
        int pricePrecision = CoinPrecisionUtils.getCnyPrecision(symbolCode);
        // The CNY balance is truncated, never rounded up, to the symbol's CNY precision; for
        // example "12.349" with precision 2 gives 12.34.
        double selectedPrice = NumberUtils.toBigDecimal(accountAssets.get("cny")).setScale(pricePrecision,BigDecimal.ROUND_DOWN).doubleValue();

        priceView.setNumber(selectedPrice, pricePrecision);
        priceLabel.setText(getString(R.string.kn));
        // The coin balance is looked up under the coin prefix of the symbol and formatted with its
        // amount precision.
        String availableCoin = accountAssets.get(SymbolUtils.extractCoinPrefix(symbolCode));

        String buyAvailable = NumberUtils.format(availableCoin, CoinPrecisionUtils.getAmountPrecision(symbolCode));

        balanceText.setText(getString(R.string.km) + " " + buyAvailable);
        if (SymbolUtils.isEthCnyPair(((FastTradePresenter) getPresenter()).getSymbolCode())) {
            actionButton.setText(R.string.c8);
        } else {
            actionButton.setText(getResources().getString(R.string.qg));
        }
        actionButton.setTextColor(getResources().getColor(R.color.g9));
    }

    private void updateSellView(Map<String, String> accountAssets) {
        // The sell header swaps the roles: the coin amount goes in the large number and the CNY
        // balance in the text line.
        actionButton.setText(getResources().getString(R.string.qf));
        actionButton.setTextColor(getResources().getColor(R.color.dn));

        String symbolCode = ((FastTradePresenter) getPresenter()).getSymbolCode();
        priceView.setNumber(
                NumberUtils.toDouble(accountAssets.get(SymbolUtils.extractCoinPrefix(symbolCode))),
                CoinPrecisionUtils.getAmountPrecision(symbolCode));
        priceLabel.setText(getResources().getString(R.string.km));
        String availableCNY = accountAssets.get("cny");

        String sellAvailable = NumberUtils.format(availableCNY, CoinPrecisionUtils.getCnyPrecision(symbolCode));

        balanceText.setText(getResources().getString(R.string.kn) + " " + sellAvailable);
    }

    @Override
    public void onPopClickListenerAction(ExchangeCodes item) {
        showSelectedExchange(item);
    }

    @Override
    public void showSelectedExchange(ExchangeCodes item) {

        ((FastTradePresenter) getPresenter()).setSymbolCode(item.getCode());

        if (exchangePopup != null) {
            exchangePopup.dismiss();
        }

        for (BaseTradeFragment fragment : ((FastTradePresenter) getPresenter()).getFragments()) {
            // selectTab is empty in BaseTradeFragment, so this has an effect only if a subclass
            // overrides it.
            fragment.selectTab(1);
            fragment.getArguments().putDouble("price", ((FastTradePresenter) getPresenter()).getPrice());
            fragment.updatePrice(item.getCode());
        }

        // The asset reload at the end runs after both the presenter field and the store hold the
        // new code.
        titleView.setText(item.getName());

        // 全局保存选中的交易对
        TradeSettingsStore.getInstance().saveSymbol(TradeType.BITEX, item.getCode());

        ((FastTradePresenter) getPresenter()).getUserAssert(null);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the request and result codes are passed on; the returned Intent is not used.
        ActivityResultUtils.handleResult(requestCode, resultCode);
    }
}
