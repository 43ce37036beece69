package com.renbetec.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.RadioButton;

import com.renbetec.account.helper.AccountHelper;
import com.renbetec.cn.R;
import com.renbetec.fragement.CurrentOrderFragment;
import com.renbetec.fragement.HistoryOrderFragment;
import com.renbetec.fragement.PlanOrderFragment;
import com.renbetec.homemarket.manager.ExchangeCodesManager;
import com.renbetec.order.ui.DelegateOrderFragment;
import com.renbetec.testing.MainLooperWait;
import com.renbetec.testing.TestServer;
import com.renbetec.trade.TradeScreenTest;
import com.renbetec.trade.ui.TradeFragment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubs.exchange.ExchangeState;

/**
 * The orders screen as the trade screen opens it (its third tab), against the exchange
 * replacement.
 */
@RunWith(RobolectricTestRunner.class)
public class OrdersTest {

    @After
    public void logOut() {
        AccountHelper.getInstance().logout();
    }

    static ExchangeState login() {
        ExchangeState state = TestServer.start().state();
        synchronized (state) {
            AccountHelper.getInstance().login(state.login("tester", "test1234"), "10001");
        }
        return state;
    }

    /** The trade screen with its orders tab selected; returns the orders screen. */
    static DelegateOrderFragment openOrders(TradeScreenTest.Host host) {
        Bundle args = new Bundle();
        args.putString("key_trade_type", "BITEX");
        TradeFragment trade = (TradeFragment) host.obtainFragment(TradeFragment.class.getName(), args, TradeFragment.class.getName());
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, trade).commitNow();
        TabLayout tabs = trade.getView().findViewById(R.id.a18);
        tabs.getTabAt(2).select();
        MainLooperWait.until("orders screen", () -> trade.getChildFragmentManager().findFragmentByTag(DelegateOrderFragment.class.getName()) != null);
        return (DelegateOrderFragment) trade.getChildFragmentManager().findFragmentByTag(DelegateOrderFragment.class.getName());
    }

    static boolean shown(DelegateOrderFragment orders, Class<? extends Fragment> tab) {
        Fragment f = orders.getChildFragmentManager().findFragmentByTag(tab.getName());
        return f != null && f.isAdded() && !f.isHidden();
    }

    @Test
    public void tabsAndPlanTabOnlyForBtcLtcPairs() {
        login();
        TradeScreenTest.Host host = Robolectric.buildActivity(TradeScreenTest.Host.class).setup().get();
        DelegateOrderFragment orders = openOrders(host);
        MainLooperWait.until("current orders first", () -> shown(orders, CurrentOrderFragment.class));
        Fragment current = orders.getChildFragmentManager().findFragmentByTag(CurrentOrderFragment.class.getName());
        View plan = orders.getView().findViewById(R.id.yi);
        assertEquals("btccny has plan orders", View.VISIBLE, plan.getVisibility());

        orders.getView().findViewById(R.id.yj).performClick();
        MainLooperWait.until("history tab", () -> shown(orders, HistoryOrderFragment.class) && current.isHidden());
        plan.performClick();
        MainLooperWait.until("plan tab", () -> shown(orders, PlanOrderFragment.class));
        orders.getView().findViewById(R.id.yh).performClick();
        MainLooperWait.until("current tab again", () -> shown(orders, CurrentOrderFragment.class));
        assertSame(current, orders.getChildFragmentManager().findFragmentByTag(CurrentOrderFragment.class.getName()));

        plan.performClick();
        MainLooperWait.until("plan tab", () -> shown(orders, PlanOrderFragment.class));
        TradeFragment trade = (TradeFragment) orders.getParentFragment();
        MainLooperWait.until("pairs loaded", () -> ExchangeCodesManager.getInstance().findByCode("ethcny") != null);
        trade.onPopClickListenerAction(ExchangeCodesManager.getInstance().findByCode("ethcny"));
        MainLooperWait.until("plan tab hidden on ethcny", () -> plan.getVisibility() == View.GONE);
        MainLooperWait.until("back on current orders", () -> shown(orders, CurrentOrderFragment.class) && ((RadioButton) orders.getView().findViewById(R.id.yh)).isChecked());
    }
}
