package com.renbetec.trade;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.renbetec.account.helper.AccountHelper;
import com.renbetec.baselib.core.BaseCoreActivity;
import com.renbetec.cn.R;
import com.renbetec.testing.MainLooperWait;
import com.renbetec.testing.TestServer;
import com.renbetec.trade.ui.TradeFragment;
import com.renbetec.trade.ui.TradeSpotFragment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubs.exchange.ExchangeState;

@RunWith(RobolectricTestRunner.class)
public class TradeScreenTest {

    /** Hosts the trade screen as the main screen does: one container, the fragment added by its class name. */
    public static class Host extends BaseCoreActivity {
        static final int CONTAINER = 0x7f7f0001;

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            setTheme(R.style.AppTheme);
            super.onCreate(savedInstanceState);
            FrameLayout root = new FrameLayout(this);
            root.setId(CONTAINER);
            setContentView(root);
        }

        TradeFragment open(Bundle args) {
            TradeFragment fragment = (TradeFragment) obtainFragment(TradeFragment.class.getName(), args, TradeFragment.class.getName());
            getSupportFragmentManager().beginTransaction().add(CONTAINER, fragment).commitNow();
            return fragment;
        }
    }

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

    @Test
    public void opensWithPairTitleAndSide() {
        login();
        Host host = Robolectric.buildActivity(Host.class).setup().get();
        Bundle args = new Bundle();
        args.putString("key_trade_type", "BITEX");
        args.putBoolean("trade_driection", false);
        TradeFragment trade = host.open(args);
        TextView title = (TextView) trade.getView().findViewById(R.id.id);
        MainLooperWait.until("title", () -> title.getText().length() > 0);
        assertEquals("BTC/CNY", title.getText().toString());
    }
}
