/*
 * Shows one past order in detail inside a pull-to-refresh layout, driven by a
 * TradeOrderHistoryDetailPresenter that it creates and serves as the view for. On resume a
 * logged-in user triggers refresh, and pulling the layout calls the presenter's requestDetail. The
 * activity exposes showOrder, setAdapter, showContent and hideLoading as the view methods the
 * presenter works through. showOrder turns the order's numeric type, price type and status into
 * labels and icons, and formats each amount with a precision chosen for the current symbol.
 */
package com.renbetec.trade.ui;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.renbetec.account.helper.AccountHelper;
import com.renbetec.app.BaseActivity;
import com.renbetec.baselib.ui.adapter.ListAdapter;
import com.renbetec.baselib.mvp.ActivityPresenter;
import com.renbetec.baselib.mvp.ViewBase;
import com.renbetec.cn.R;
import com.renbetec.homemarket.manager.ExchangeCodesManager;
import com.renbetec.lifecycle.ForegroundMonitor;
import com.renbetec.trade.bean.TradeOrderHistory;
import com.renbetec.trade.presenter.TradeOrderHistoryDetailPresenter;
import com.renbetec.utils.CoinPrecisionUtils;
import com.renbetec.utils.NumberUtils;
import com.renbetec.utils.SymbolUtils;
import com.renbetec.utils.ToastUtils;
import com.renbetec.view.PtrCustomHeader;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

public class TradeOrderHistoryDetailActivity extends BaseActivity implements TradeOrderHistoryDetailPresenter.TradeOrderHistoryDetailView {
    private TextView typeText;
    private TextView timeText;
    private TextView statusText;
    private TextView priceText;
    private TextView orderAmountLabel;
    private TextView orderAmountText;
    private TextView dealAmountText;
    private TextView dealPriceText;
    private TextView dealTotalText;
    private TextView feesText;

    private PtrClassicFrameLayout ptrLayout;
    private RecyclerView recyclerView;

    /**
     * Custom pull header, created in initViews before showContent writes the refresh time into it.
     */
    private PtrCustomHeader header;

    private LinearLayoutManager layoutManager;

    @Override
    protected ViewBase getMvpView() {
        return getPresenterView();
    }

    @Override
    protected ActivityPresenter getMvpPresenter() {
        return createPresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.bm;
    }

    @Override
    protected void initViews() {
        ptrLayout = (PtrClassicFrameLayout) viewFinder.findView(R.id.o3);
        recyclerView = (RecyclerView) viewFinder.findView(R.id.o4);

        ptrLayout.setResistance(1.7f);
        ptrLayout.setRatioOfHeaderHeightToRefresh(1.2f);
        ptrLayout.setDurationToClose(200);
        ptrLayout.setDurationToCloseHeader(1000);
        // With pull-to-refresh off, the library starts a refresh when the pull is released, not as
        // soon as the pull distance is reached.
        ptrLayout.setPullToRefresh(false);
        ptrLayout.setKeepHeaderWhenRefresh(true);
        ptrLayout.a(true);

        header = new PtrCustomHeader(this);
        ptrLayout.a(header);
        ptrLayout.setHeaderView(header);


        typeText = findViewById(R.id.no);
        timeText = findViewById(R.id.np);
        statusText = findViewById(R.id.nq);
        priceText = findViewById(R.id.ns);
        orderAmountText = findViewById(R.id.nu);
        orderAmountLabel = findViewById(R.id.nt);
        dealAmountText = findViewById(R.id.nw);
        dealPriceText = findViewById(R.id.ny);
        dealTotalText = findViewById(R.id.o0);
        feesText = findViewById(R.id.o2);

        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        // Stamps the header with the current time once the views exist; header must already be
        // assigned, or this call throws.
        showContent();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // When ForegroundMonitor reports that login is required, nothing happens here; otherwise a
        // logged-out user closes the screen and a logged-in one reloads.
        if (!ForegroundMonitor.getInstance().isLoginRequired(this)) {
            AccountHelper accountHelper = AccountHelper.getInstance();
            if (!accountHelper.isLogin()) {
                finish();
            } else {
                refresh();
            }
        }
    }

    /**
     * Called from onResume for logged-in users; pull gestures go to requestDetail instead, through
     * the handler set in initListeners.
     */
    public void refresh() {
        ptrLayout.e();
        ((TradeOrderHistoryDetailPresenter) getPresenter())
                .refresh();
    }

    @Override
    public void showContent() {
        String timeTips = ToastUtils.formatTime(ToastUtils.currentTime());
        header.setRefreshTime(timeTips);
    }

    @Override
    public void hideLoading() {
        ptrLayout.d();
    }

    @Override
    public void showOrder(String currentCode, TradeOrderHistory bean) {
        // A null order leaves every field as it was.
        if (bean != null) {
            int buyDrawable = SymbolUtils.getSymbolDepth(currentCode, true);
            int sellDrawable = SymbolUtils.getSymbolDepth(currentCode, false);

            // The numeric type becomes a string for comparison: 1 and 3 count as buy (isBuyType
            // true, buy icon beside R.id.o1), 2 and 4 get the other label and the sell icon, and
            // any other value keeps the old label text and leaves isBuyType false.
            final String orderType = (bean.getType() + "");
            int iconRes = ExchangeCodesManager.getIconRes(this, orderType);
            typeText.setCompoundDrawablesWithIntrinsicBounds(iconRes, 0, 0, 0);
            boolean isBuyType = false;
            if (orderType.equals("1") || orderType.equals("3")) {
                typeText.setText(R.string.uk);
                viewFinder.findTextView(R.id.o1).setCompoundDrawablesWithIntrinsicBounds(0, 0, buyDrawable, 0);
                isBuyType = true;
            } else if (orderType.equals("2") || orderType.equals("4")) {
                typeText.setText(R.string.tq);
                viewFinder.findTextView(R.id.o1).setCompoundDrawablesWithIntrinsicBounds(0, 0, sellDrawable, 0);
            }

            long time = bean.getOrder_time();
            // order_time is treated as seconds and multiplied by 1000 in long arithmetic, so it
            // cannot overflow an int; 90 becomes 90000 milliseconds.
            timeText.setText(ToastUtils.formatDateTime(time * 1000));

            //价格
            final String orderPriceType = (bean.getOrder_type() + "");
            // Price type 1 shows the fixed z0 text instead of a number; any other price type shows
            // order_price at the symbol's price precision.
            if ("1".equals(orderPriceType)) {
                priceText.setText(R.string.z0);
            } else {
                String price = NumberUtils.format(bean.getOrder_price(),
                        CoinPrecisionUtils.getPricePrecision(currentCode));
                priceText.setText(price);
            }

            // The label icons alternate between the two symbol icons: nr, nx and nz get the sell
            // icon and nv gets the buy icon.
            viewFinder.findTextView(R.id.nr).setCompoundDrawablesWithIntrinsicBounds(0, 0, sellDrawable, 0);
            String amount = NumberUtils.format(bean.getTamount(),
                    CoinPrecisionUtils.getAmountPrecision(currentCode));
            dealAmountText.setText(amount);

            viewFinder.findTextView(R.id.nv).setCompoundDrawablesWithIntrinsicBounds(0, 0, buyDrawable, 0);
            String totalPrice = NumberUtils.format(bean.getTprice(),
                    CoinPrecisionUtils.getTotalPrecision(currentCode));
            // Here dealPriceText shows tprice at total precision, and below dealTotalText shows
            // aprice at price precision.
            dealPriceText.setText(totalPrice);

            viewFinder.findTextView(R.id.nx).setCompoundDrawablesWithIntrinsicBounds(0, 0, sellDrawable, 0);
            String amountPrice = NumberUtils.format(bean.getAprice(),
                    CoinPrecisionUtils.getPricePrecision(currentCode));
            dealTotalText.setText(amountPrice);
            viewFinder.findTextView(R.id.nz).setCompoundDrawablesWithIntrinsicBounds(0, 0, sellDrawable, 0);

            // Status is handled after the deal fields are filled because the last case overwrites
            // both with yf: above 1 shows v4, exactly 1 shows v3, and 0 or below shows v0.
            int istatus = ((TradeOrderHistoryDetailPresenter) getPresenter()).resolveStatus(bean);
            if (istatus > 1) {
                statusText.setText(R.string.v4);
            } else if (istatus == 1) {
                statusText.setText(R.string.v3);
            } else {
                statusText.setText(R.string.v0);
                dealTotalText.setText(R.string.yf);
                dealAmountText.setText(R.string.yf);
            }

            // For a buy with price type 1, the row shows order_tprice at order-price precision
            // under label x_ with the sell icon; any other buy shows order_amount under x4 with
            // the buy icon.
            if (orderType.equals("1") || orderType.equals("3")) {
                if ("1".equals(orderPriceType)) {
                    priceText.setText(R.string.z0);
                    orderAmountText.setText(R.string.yf);
                    orderAmountLabel.setText(R.string.x_);

                    final String orderTPrice = NumberUtils.format(bean.getOrder_tprice(),
                            CoinPrecisionUtils.getOrderPricePrecision(currentCode));
                    orderAmountText.setText(orderTPrice);
                    orderAmountLabel.setCompoundDrawablesWithIntrinsicBounds(0, 0, sellDrawable, 0);
                } else {
                    orderAmountLabel.setText(R.string.x4);

                    final String amountOrder = NumberUtils.format(bean.getOrder_amount(),
                            CoinPrecisionUtils.getAmountPrecision(currentCode));
                    orderAmountText.setText(amountOrder);
                    orderAmountLabel.setCompoundDrawablesWithIntrinsicBounds(0, 0, buyDrawable, 0);
                }
            } else {
                // Every non-buy type, unknown ones included, shows order_amount at amount
                // precision with the buy icon and keeps the label's existing text.
                if ("1".equals(orderPriceType)) {
                    priceText.setText(R.string.z0);
                }

                String amountStr = NumberUtils.format(bean.getOrder_amount(),
                        CoinPrecisionUtils.getAmountPrecision(currentCode));
                orderAmountText.setText(amountStr);
                orderAmountLabel.setCompoundDrawablesWithIntrinsicBounds(0, 0, buyDrawable, 0);
            }

            //手续费
            String feeValue = NumberUtils.format(bean.getFees(),
                    CoinPrecisionUtils.getFeePrecision(currentCode, isBuyType));
            // Fee precision comes from isBuyType, so every type other than 1 and 3 uses the
            // non-buy precision.
            feesText.setText(feeValue);
        }
    }

    @Override
    protected void initListeners() {
        // PtrDefaultHandler decides when a pull may start; a completed pull calls requestDetail,
        // not refresh.
        ptrLayout.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                ((TradeOrderHistoryDetailPresenter) getPresenter())
                        .requestDetail();
            }
        });
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // The adapter comes from outside, and the linear layout manager set in initViews arranges
        // its rows.
        recyclerView.setAdapter(adapter);
    }

    /**
     * Protected hook for supplying a different presenter; getMvpPresenter goes through it.
     */
    protected TradeOrderHistoryDetailPresenter createPresenter() {
        return new TradeOrderHistoryDetailPresenter();
    }

    /**
     * Protected hook: a subclass can give the presenter another view.
     */
    protected TradeOrderHistoryDetailPresenter.TradeOrderHistoryDetailView getPresenterView() {
        return this;
    }
}
