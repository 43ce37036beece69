/*
 * Decides whether the plan-order tab is shown, and swaps child fragments for the order tab bar.
 * While attached it receives exchange-selection events from EventBus. On each visibility change it
 * re-reads the trade type and, when loadDataNow is true, recomputes visibility from the stored
 * symbol. Both paths pass View.GONE or View.VISIBLE to MainView.onVisibilityChanged.
 */
package com.renbetec.order.presenter;

import android.support.annotation.Keep;
import android.view.View;

import com.renbetec.account.helper.AccountHelper;
import com.renbetec.baselib.core.BaseCoreActivity;
import com.renbetec.baselib.mvp.BasePresenter;
import com.renbetec.app.BaseView;
import com.renbetec.cn.R;
import com.renbetec.event.ExchangeSelectedEvent;
import com.renbetec.trade.asset.TradeSettingsStore;
import com.renbetec.trade.bean.TradeType;
import com.renbetec.utils.FragmentUtils;
import com.renbetec.utils.SymbolUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class CurrentMainPresenter extends BasePresenter<CurrentMainPresenter.MainView> {
    /**
     * Read from the parent fragment's "key_trade_type" argument on every visibility change,
     * defaulting to BITEX. It selects which stored symbol is checked.
     */
    private TradeType tradeType;

    @Override
    public void attachView(BaseCoreActivity activity, MainView view) {
        super.attachView(activity, view);
        // Registration is paired with the unregister in detach. EventBus rejects
        // registering the same subscriber twice.
        EventBus.getDefault().register(this);
    }

    @Override
    public void detach() {
        super.detach();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    @Keep
    public void onEvent(ExchangeSelectedEvent event) {
        String symbol = event.getSymbol();
        if (SymbolUtils.isBtcLtcPair(symbol)) {
            // Plan orders show only for a BTC/LTC pair when the account does not hide them. Any
            // other symbol from the event hides the tab.
            getUi().onVisibilityChanged((AccountHelper.getInstance().isPlanOrderHidden()) ? View.GONE : View.VISIBLE);
        } else {
            getUi().onVisibilityChanged(View.GONE);
        }
    }

    @Override
    public void onVisibleChanged(boolean loadDataNow) {
        super.onVisibleChanged(loadDataNow);
        // valueOf throws IllegalArgumentException for a stored name that matches no TradeType
        // constant. The field is updated even when loadDataNow is false.
        tradeType = TradeType.valueOf(getFragment().getParentFragment().getArguments().getString("key_trade_type", TradeType.BITEX.name()));
        if (loadDataNow) {
            // Applies the same rule as onEvent, but takes the symbol from the trade settings store
            // for the current trade type.
            if (AccountHelper.getInstance().isPlanOrderHidden() || !SymbolUtils.isBtcLtcPair(TradeSettingsStore.getInstance().getSymbol(tradeType))) {
                getUi().onVisibilityChanged(View.GONE);
            } else {
                getUi().onVisibilityChanged(View.VISIBLE);
            }
        }
    }

    /**
     * Uses the same container and tag scheme as DelegateOrderFragment.initData, and passes this
     * fragment's own arguments on.
     */
    public void openFragment(Class clazz) {
        // The class name serves as the fragment tag.
        FragmentUtils.showFragment(getActivity()
                , getFragment().getChildFragmentManager()
                , clazz, R.id.ys
                , clazz.getName(), getFragment().getArguments());

    }


    /**
     * DelegateOrderFragment implements this and receives a View visibility constant.
     */
    public interface MainView extends BaseView {

        void onVisibilityChanged(int visibility);
    }
}
