/*
 * Screen with the details of one asset account: three lists filled through adapters the presenter
 * hands over, summary amounts, and a block with a burst ratio and price. The presenter, reached by
 * casting getPresenter, also supplies the type names for a popup; choosing an entry clears the
 * shown values and passes the entry's index back through setAssetsType. When AccountHelper reports
 * a restricted account, the symbol row does nothing on tap, the title uses a fixed string, and the
 * arrow and burst block are hidden. Methods marked @Override, such as onTypeSelected, setTitle and
 * showBlustInfo, are the AssetDetailsView side of this exchange.
 */
package com.renbetec.account.ui;

import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renbetec.account.entity.AssetBalance;
import com.renbetec.account.entity.BlustInfo;
import com.renbetec.account.entity.TextPairEntity;
import com.renbetec.account.helper.AccountHelper;
import com.renbetec.account.presenter.AssetDetailsPresenter;
import com.renbetec.app.BaseActivity;
import com.renbetec.baselib.ui.adapter.ListAdapter;
import com.renbetec.baselib.mvp.BasePresenter;
import com.renbetec.baselib.mvp.ViewBase;
import com.renbetec.baselib.util.DisplayUtils;
import com.renbetec.cn.R;
import com.renbetec.entity.ExchangeCodes;
import com.renbetec.trade.bean.TradeType;
import com.renbetec.utils.CoinPrecisionUtils;
import com.renbetec.utils.NumberUtils;
import com.renbetec.view.CustomPopupListWindow;
import com.renbetec.view.rv.VerticalDividerItemDecoration;

import java.util.ArrayList;
import java.util.List;

public class AssetDetailsActivity extends BaseActivity implements View.OnClickListener, AssetDetailsPresenter.AssetDetailsView, CustomPopupListWindow.OnPopClickListener {
    private TextView loanAmountText;
    private TextView netAmountText;
    private LinearLayout burstLayout;
    private TextView burstPriceText;
    private TextView burstRatioText;
    private TextView symbolText;
    private ImageView arrowImage;
    private LinearLayout symbolLayout;
    /**
     * Built on the first symbol tap and reused afterwards, so the type list shown in it is fixed
     * at that first showing.
     */
    private CustomPopupListWindow popupWindow;
    private RelativeLayout popupAnchor;
    /**
     * Each entry's code is its index in the names array as a string; onPopClickListenerAction
     * parses it back to an int.
     */
    private List<ExchangeCodes> exchangeCodes;
    private RecyclerView tradeList;
    private RecyclerView frozenList;
    private RecyclerView loanList;

    @Override
    protected ViewBase getMvpView() {
        return this.getPresenterView();
    }

    @Override
    protected BasePresenter getMvpPresenter() {
        return this.createPresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.ac;
    }

    /**
     * Mixes findViewById and viewFinder lookups. The three RecyclerViews get the same vertical
     * layout manager and half-dp divider, and the burst block starts with the default ratio text
     * and a hidden price line, the same state resetViews restores.
     */
    @Override
    protected void initViews() {
        this.arrowImage = this.findViewById(R.id.hr);
        this.symbolText = this.findViewById(R.id.id);
        ((TextView)this.viewFinder.findView(R.id.ib)).setText(R.string.j9);
        this.viewFinder.findView(R.id.i_).setVisibility(View.VISIBLE);
        this.tradeList = (RecyclerView)this.viewFinder.findView(R.id.g4);
        this.tradeList.setLayoutManager(new LinearLayoutManager(this));
        this.tradeList.addItemDecoration(new VerticalDividerItemDecoration(ContextCompat.getDrawable(this, R.color.f), DisplayUtils.dpToPx(0.5F), false));
        this.frozenList = (RecyclerView)this.viewFinder.findView(R.id.g6);
        this.frozenList.setLayoutManager(new LinearLayoutManager(this));
        this.frozenList.addItemDecoration(new VerticalDividerItemDecoration(ContextCompat.getDrawable(this, R.color.f), DisplayUtils.dpToPx(0.5F), false));
        this.loanList = (RecyclerView)this.viewFinder.findView(R.id.g8);
        this.loanList.setLayoutManager(new LinearLayoutManager(this));
        this.loanList.addItemDecoration(new VerticalDividerItemDecoration(ContextCompat.getDrawable(this, R.color.f), DisplayUtils.dpToPx(0.5F), false));
        this.loanAmountText = this.findViewById(R.id.g2);
        this.netAmountText = this.findViewById(R.id.fz);
        this.burstPriceText = this.findViewById(R.id.g_);
        this.burstRatioText = this.findViewById(R.id.g9);
        this.burstLayout = this.findViewById(R.id.g7);
        this.popupAnchor = this.findViewById(R.id.ho);
        this.burstRatioText.setText(R.string.o5);
        this.burstPriceText.setVisibility(View.GONE);
        this.symbolLayout = this.findViewById(R.id.ic);
    }

    @Override
    protected void initListeners() {
        this.viewFinder.findView(R.id.i_).setOnClickListener(this);
        // Restriction is checked once here; with a null listener nothing runs when the symbol row
        // is tapped, so the type popup cannot be opened.
        if(AccountHelper.getInstance().isRestricted()) {
            symbolLayout.setOnClickListener(null);
        } else {
            symbolLayout.setOnClickListener(this);
        }

    }

    /**
     * Type 0 shows the burst block (g7, the same view as burstLayout) and the g0 row that
     * showAssetSummary also toggles; any other value hides both. For a restricted account the
     * arrow and burst block are hidden afterwards, which overrides the type 0 case.
     */
    @Override
    public void onTypeSelected(int type) {
        if (type == 0) {
            this.viewFinder.findView(R.id.g7).setVisibility(View.VISIBLE);
            this.viewFinder.findView(R.id.g0).setVisibility(View.VISIBLE);
        } else {
            this.viewFinder.findView(R.id.g7).setVisibility(View.GONE);
            this.viewFinder.findView(R.id.g0).setVisibility(View.GONE);
        }
        if (AccountHelper.getInstance().isRestricted()) {
            arrowImage.setVisibility(View.GONE);
            burstLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void setTradeAdapter(ListAdapter<TextPairEntity> tradeAdapter) {
        this.tradeList.setAdapter(tradeAdapter);
    }

    @Override
    public void setFrozenAdapter(ListAdapter<TextPairEntity> frozenAdapter) {
        this.frozenList.setAdapter(frozenAdapter);
    }

    @Override
    public void setLoanAdapter(ListAdapter<TextPairEntity> loanAdapter) {
        this.loanList.setAdapter(loanAdapter);
    }

    /**
     * Only type 2 gives BTC; every other value, including 0 and 1, keeps CNY. Both unit labels, fy
     * and g1, get the same text.
     */
    @Override
    public void updateTypeViews(int assetsType) {
        String type = "CNY";
        if (assetsType == 2) {
            type = "BTC";
        }

        this.viewFinder.findTextView(R.id.fy).setText(type);
        this.viewFinder.findTextView(R.id.g1).setText(type);
    }

    /**
     * Both amounts use the precision for the given trade type with false as the second argument,
     * whatever isMainMode is. isMainMode only decides whether row g0 is shown and the loan amount
     * written into g2, the view also held as loanAmountText; when it is false the old loan text
     * stays in place, only hidden.
     */
    @Override
    public void showAssetSummary(TradeType type, boolean isMainMode, AssetBalance balance) {
        this.netAmountText.setText(NumberUtils.format(balance.getFrozen(), CoinPrecisionUtils.getPrecision(type, false)));
        if (isMainMode) {
            this.viewFinder.findView(R.id.g0).setVisibility(View.VISIBLE);
            this.viewFinder.findTextView(R.id.g2).setText(NumberUtils.format(balance.getLoanAmount(), CoinPrecisionUtils.getPrecision(type, false)));
        } else {
            this.viewFinder.findView(R.id.g0).setVisibility(View.GONE);
        }

    }

    @Override
    public void setTitle(String symbol) {
        if (AccountHelper.getInstance().isRestricted()) {
            symbolText.setText(R.string.ra);
        } else {
           symbolText.setText(symbol);
        }

    }

    /**
     * Does nothing once the activity is finishing. A null info hides the block; an empty or zero
     * total_div_loan resets to the default ratio text with the price hidden. Otherwise the ratio
     * is shown as the raw string plus a percent sign between two fixed strings, and a price line
     * is chosen below.
     */
    @Override
    public void showBlustInfo(BlustInfo info) {
        if (!this.isFinishing()) {
            if (info == null) {
                this.burstLayout.setVisibility(View.GONE);
            } else {
                this.burstLayout.setVisibility(View.VISIBLE);
                String total_div_loan = info.getTotal_div_loan();
                if (!TextUtils.isEmpty(total_div_loan)) {
                    // Text that is not a number makes Float.valueOf throw NumberFormatException. A
                    // value such as "0.00" parses to 0 and takes the reset branch.
                    if (Float.valueOf(total_div_loan).floatValue() == 0.0F) {
                        this.burstRatioText.setText(R.string.o5);
                        this.burstPriceText.setVisibility(View.GONE);
                    } else {
                        this.burstRatioText.setText(this.getResources().getString(R.string.ca) + total_div_loan + "%" + this.getResources().getString(R.string.cb));
                        String btc_burst_price = info.getBtc_burst_price();
                        String ltc_burst_price = info.getLtc_burst_price();
                        // A missing price counts as 0, which matches none of the positive-price
                        // branches.
                        float btc_burst = 0.0F;
                        if (!TextUtils.isEmpty(btc_burst_price)) {
                            btc_burst = Float.valueOf(btc_burst_price);
                        }

                        float ltc_burst = 0.0F;
                        if (!TextUtils.isEmpty(ltc_burst_price)) {
                            ltc_burst = Float.valueOf(ltc_burst_price);
                        }

                        // BTC takes precedence: btc 0 with ltc 52.3 shows the prefix followed by
                        // 52.3, while two positive prices show only BTC. A value of -2 on either
                        // side shows a separate fixed message. If nothing matches, for example
                        // both 0, the price line keeps its earlier text and visibility.
                        if (btc_burst > 0.0F) {
                            this.burstPriceText.setText(this.getResources().getString(R.string.e0) + btc_burst);
                            this.burstPriceText.setVisibility(View.VISIBLE);
                        } else if (ltc_burst > 0.0F) {
                            this.burstPriceText.setText(this.getResources().getString(R.string.e0) + ltc_burst);
                            this.burstPriceText.setVisibility(View.VISIBLE);
                        } else if (btc_burst == -2.0F || ltc_burst == -2.0F) {
                            this.burstPriceText.setText(R.string.ds);
                            this.burstPriceText.setVisibility(View.VISIBLE);
                        }

                    }
                } else {
                    this.burstRatioText.setText(R.string.o5);
                    this.burstPriceText.setVisibility(View.GONE);
                }

            }
        }
    }

    /**
     * Builds the popup only on the first call: names {A, B, C} give codes "0", "1", "2", and the
     * presenter's current assets type goes to setSymbolCode as a string. Later calls ignore names
     * and reshow the existing popup anchored to popupAnchor.
     */
    private void showCurrencyPopup(String[] names) {
        if (this.popupWindow == null) {
            this.exchangeCodes = new ArrayList();

            for(int i = 0; i < names.length; ++i) {
                ExchangeCodes code = new ExchangeCodes();
                code.setName(names[i]);
                code.setCode(i + "");
                this.exchangeCodes.add(code);
            }

            this.popupWindow = new CustomPopupListWindow(this, this);
            this.popupWindow.setSymbolCode(((AssetDetailsPresenter) this.getPresenter()).getAssetsType() + "");
            this.popupWindow.setListData(this.exchangeCodes);
            this.popupWindow.notifyDataSetChanged();
        }

        this.popupWindow.showListView(this.popupAnchor);
    }

    /**
     * Clears the summary amounts and puts the burst block back into its initial state; it runs
     * before setAssetsType, so the previous type's values are gone by the time the presenter is
     * told about the change.
     */
    protected void resetViews() {
        this.loanAmountText.setText("");
        this.netAmountText.setText("");
        this.burstRatioText.setText(R.string.o5);
        this.burstPriceText.setVisibility(View.GONE);
    }

    /**
     * Protected hook; each call returns a new presenter instance.
     */
    protected AssetDetailsPresenter createPresenter() {
        return new AssetDetailsPresenter();
    }

    protected AssetDetailsPresenter.AssetDetailsView getPresenterView() {
        return this;
    }

    /**
     * The back control (i_) closes the screen; the symbol row (ic) opens the type popup and asks
     * the presenter for names on every tap, though only the first set is used.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.i_:
                this.finish();
                break;
            case R.id.ic:
                this.showCurrencyPopup(((AssetDetailsPresenter) this.getPresenter()).getTypeNames());
        }

    }

    /**
     * Dismisses the popup, clears the views, then parses the chosen code back to an index for the
     * presenter; codes come from showCurrencyPopup, where each is built from an int, so the parse
     * matches the list position.
     */
    @Override
    public void onPopClickListenerAction(ExchangeCodes data) {
        if (this.popupWindow != null) {
            this.popupWindow.dismiss();
        }

        this.resetViews();
        ((AssetDetailsPresenter) this.getPresenter()).setAssetsType(Integer.valueOf(data.getCode()).intValue());
    }

}
