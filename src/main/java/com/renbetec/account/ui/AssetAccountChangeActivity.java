/*
 * Screen showing two account balances side by side and letting the user pick one of them as the
 * transfer account. The presenter comes from createPresenter and gets this activity as its
 * AssetAccountView; showAssetPair is the callback through which both rows are filled. Views are
 * looked up in initViews, and initListeners dereferences the two layouts found there, so the
 * lookup has to happen first. A tap on either row writes the choice to the user_config preference,
 * returns it to the caller as the boolean isWithDraw with RESULT_OK, and closes the screen.
 */
package com.renbetec.account.ui;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renbetec.account.presenter.AssetAccountChangePresenter;
import com.renbetec.app.BaseActivity;
import com.renbetec.baselib.mvp.BasePresenter;
import com.renbetec.baselib.mvp.ViewBase;
import com.renbetec.cn.R;
import com.renbetec.trade.bean.TradeType;
import com.renbetec.utils.CoinPrecisionUtils;
import com.renbetec.utils.PreferenceUtils;
import com.renbetec.utils.SymbolUtils;
import com.renbetec.utils.ToastUtils;

import java.util.List;

public class AssetAccountChangeActivity extends BaseActivity implements View.OnClickListener, AssetAccountChangePresenter.AssetAccountView {

    private TextView secondBalanceText;
    private TextView firstBalanceText;
    private TextView firstNameText;
    private TextView secondNameText;
    private TextView firstUnitText;
    private TextView secondUnitText;
    private ImageView firstIcon;
    private ImageView secondIcon;
    private LinearLayout secondLayout;
    private LinearLayout firstLayout;

    @Override
    protected ViewBase getMvpView() {
        // getMvpView and getMvpPresenter delegate to the protected hooks below, so a subclass can
        // replace the view or presenter by overriding those hooks.
        return this.getPresenterView();
    }

    @Override
    protected BasePresenter getMvpPresenter() {
        return this.createPresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.ab;
    }

    @Override
    protected void initViews() {
        this.secondBalanceText = (TextView)this.viewFinder.findView(R.id.fx);
        this.firstBalanceText = (TextView)this.viewFinder.findView(R.id.fs);
        this.firstNameText = (TextView)this.viewFinder.findView(R.id.fp);
        this.secondNameText = (TextView)this.viewFinder.findView(R.id.fu);
        this.firstUnitText = (TextView)this.viewFinder.findView(R.id.fq);
        this.secondUnitText = (TextView)this.viewFinder.findView(R.id.fv);
        this.firstIcon = (ImageView)this.viewFinder.findView(R.id.fr);
        this.secondIcon = (ImageView)this.viewFinder.findView(R.id.fw);
        this.secondLayout = (LinearLayout)this.viewFinder.findView(R.id.ft);
        this.firstLayout = (LinearLayout)this.viewFinder.findView(R.id.fo);
    }

    @Override
    protected void initListeners() {
        this.secondLayout.setOnClickListener(this);
        this.firstLayout.setOnClickListener(this);
    }

    /**
     * values must hold at least two entries, index 0 for the first row and index 1 for the second;
     * a shorter list throws IndexOutOfBoundsException. Both branches set the same eight views and
     * differ only in the string resources and in the trade type and boolean passed to getPrecision
     * and getSymbolDepth. Both icons always get the same image from the one pair.
     */
    @Override
    public void showAssetPair(boolean isBitex, String pair, List<String> values) {
        if (isBitex) { // Bitex mode
            this.firstNameText.setText(R.string.n8);
            this.secondNameText.setText(R.string.ht);
            this.firstUnitText.setText(R.string.t6);
            this.secondUnitText.setText(R.string.t6);
            this.secondBalanceText.setText(ToastUtils.formatAmount(values.get(1), CoinPrecisionUtils.getPrecision(TradeType.BITEX, false)));
            this.firstBalanceText.setText(ToastUtils.formatAmount(values.get(0), CoinPrecisionUtils.getPrecision(TradeType.BITEX, false)));
            this.firstIcon.setImageResource(SymbolUtils.getSymbolDepth(pair, false));
            this.secondIcon.setImageResource(SymbolUtils.getSymbolDepth(pair, false));
        } else { // Pro mode
            this.firstNameText.setText(R.string.mo);
            this.secondNameText.setText(R.string.fs);
            this.firstUnitText.setText(R.string.d1);
            this.secondUnitText.setText(R.string.d1);
            this.secondBalanceText.setText(ToastUtils.formatAmount(values.get(1), CoinPrecisionUtils.getPrecision(TradeType.PRO, true)));
            this.firstBalanceText.setText(ToastUtils.formatAmount(values.get(0), CoinPrecisionUtils.getPrecision(TradeType.PRO, true)));
            this.firstIcon.setImageResource(SymbolUtils.getSymbolDepth(pair, true));
            this.secondIcon.setImageResource(SymbolUtils.getSymbolDepth(pair, true));
        }
    }

    /**
     * Protected hook; each call returns a new presenter instance.
     */
    protected AssetAccountChangePresenter createPresenter() {
        return new AssetAccountChangePresenter();
    }

    protected AssetAccountChangePresenter.AssetAccountView getPresenterView() {
        return this;
    }

    @Override
    public void onClick(View v) {
        // Both rows build the same result and differ only in the boolean: false for the first
        // layout (fo), true for the second (ft), stored both in the Intent and under
        // transfer_account_key. Clicks from any other view match no case and do nothing.
        Intent i = new Intent();
        switch (v.getId()) {
            case R.id.fo:
                i.putExtra("isWithDraw", false);
                PreferenceUtils.putBoolean("user_config", "transfer_account_key", false);
                this.setResult(RESULT_OK, i);
                this.finish();
                break;
            case R.id.ft:
                i.putExtra("isWithDraw", true);
                PreferenceUtils.putBoolean("user_config", "transfer_account_key", true);
                this.setResult(RESULT_OK, i);
                this.finish();
        }

    }
}
