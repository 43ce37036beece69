/*
 * Shared base for the buy and sell pages. The trade price is read from the fragment's arguments
 * under "price", which the presenter and activity write, and the symbol is read from
 * TradeSettingsStore rather than from the presenter. Assets are forwarded to a TradeHelper created
 * in onCreate. Several TradeView callbacks are empty here, and showInputDialog keeps at most one
 * input dialog open.
 */
package com.renbetec.fasttrade.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;

import com.renbetec.app.BaseFragment;
import com.renbetec.cn.R;
import com.renbetec.login.helper.LoginNavigator;
import com.renbetec.trade.bean.TradeType;
import com.renbetec.trade.asset.TradeHelper;
import com.renbetec.trade.asset.TradeSettingsStore;
import com.renbetec.trade.ui.TradeSpotFragment;
import com.renbetec.trade.ui.TradeView;
import com.renbetec.ui.dialog.TipsInputDialog;
import com.renbetec.view.DialogUtils;

import java.util.Map;

public abstract class BaseTradeFragment extends BaseFragment implements TradeView {
    private TipsInputDialog dialogFragment;

    protected TradeHelper tradeHelper;
    protected int primaryColor;
    private boolean attached = false;

    /**
     * Bundle.getDouble returns 0.0 until a price has been written under "price".
     */
    public double getPrice() {
        return getArguments().getDouble("price");
    }

    /**
     * Reflects the last saved symbol, which the activity saves only after updating its fragments.
     */
    public String getSymbolCode() {
        return TradeSettingsStore.getInstance().getSymbol(TradeType.BITEX);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // dispatchResult uses this helper, so it depends on onCreate having run.
        tradeHelper = new TradeHelper(this);
        primaryColor = getResources().getColor(R.color.p);
    }

    public abstract void updatePrice(String symbolCode);

    /**
     * Stops the parent, such as the pager, from taking over the gesture; returning false lets the
     * touched view still handle the event.
     */
    public class TouchInterceptListener implements View.OnTouchListener {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            v.getParent().requestDisallowInterceptTouchEvent(true);
            return false;
        }
    }

    public class LoginClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            LoginNavigator.startLogin(getActivity());
        }
    }

    @Override
    public void showTradeDialog(float total, double currentPrice, int direction, TradeSpotFragment.ConfirmListener listener) {

    }

    @Override
    public void showButtonDialog(DialogUtils.BtnClick_callback btnClick_callback) {

    }

    @Override
    public Button getActionButton() {
        return null;
    }

    @Override
    public void showInputDialog(String tipsText, TradeView.ValueCallback valueCallback) {
        // A dialog that is still open is dismissed before the new one replaces the field, so only
        // one is shown at a time.
        if (dialogFragment != null) {
            dialogFragment.dismiss();
            dialogFragment = null;
        }
        dialogFragment = TipsInputDialog.newInstance(tipsText);
        dialogFragment.setListener(valueCallback);
        dialogFragment.show(getChildFragmentManager(), TipsInputDialog.class.getName());
    }

    @Override
    public void selectTab(int index) {
    }

    public void dispatchResult(String symbolCode, Map<String, String> accountAssets) {
        tradeHelper.updateAssets(symbolCode, accountAssets);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        attached = true;
    }

    @Override
    public void onDetach() {
        attached = false;
        super.onDetach();
    }
}
