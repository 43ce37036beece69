/*
 * Builds the finance menu once each time a view is attached. Four fixed entries come first, each
 * opening a web page with the same title string. Then one entry per coin code from a string array,
 * skipping "bcc", each opening address management for that coin. The list goes to the view wrapped
 * in a ListAdapter.
 */
package com.renbetec.finance.presenter;

import android.view.View;

import com.renbetec.activity.WebViewActivity;
import com.renbetec.app.BaseView;
import com.renbetec.baselib.ui.adapter.ListAdapter;
import com.renbetec.baselib.core.BaseCoreActivity;
import com.renbetec.baselib.mvp.BaseCorePresenter;
import com.renbetec.cn.R;
import com.renbetec.constants.ApiUrls;
import com.renbetec.finance.bean.OptionItem;
import com.renbetec.finance.helper.EthNavigator;
import com.renbetec.utils.CoinMapUtils;

import java.util.ArrayList;
import java.util.Map;

public class FinanceListPresenter extends BaseCorePresenter<FinanceListPresenter.FinanceListView> {

    public interface FinanceListView extends BaseView {
        void showItems(ListAdapter<OptionItem> listAdapter);
    }

    @Override
    public void attachView(BaseCoreActivity baseCoreActivity, FinanceListView financeListView) {
        super.attachView(baseCoreActivity, financeListView);
        // The menu is built only here, after the base class has taken the view, so buildMenu can
        // hand its list to getUI().
        buildMenu();
    }

    private void buildMenu() {
        ArrayList arrayList = new ArrayList();
        String[] coins = getResources().getStringArray(R.array.y);
        // Labels are looked up by the codes from the same array R.array.y, so a code with no entry
        // in the map gives a null label.
        Map coinMap = CoinMapUtils.buildMap(R.array.y, R.array.a0);
        arrayList.add(new OptionItem(getString(R.string.d6), this::openTermsPage));
        arrayList.add(new OptionItem(getString(R.string.a6p), this::openPrivacyPage));
        arrayList.add(new OptionItem(getString(R.string.du), this::openFeePage));
        arrayList.add(new OptionItem(getString(R.string.mg), this::openHelpPage));
        // Coin entries keep the array's order and always follow the four fixed entries.
        for (String coin : coins) {
            if (!"bcc".equals(coin)) {
                // Each lambda captures its own loop value of coin, so every entry opens the page
                // for its own code.
                arrayList.add(new OptionItem((String) coinMap.get(coin), view -> openCoinPage(coin, view)));
            }
        }
        getUI().showItems(new ListAdapter<OptionItem>(arrayList));
    }

    /**
     * The four page handlers differ only in the URL they pass and ignore the clicked view.
     */
    void openTermsPage(View view) {
        WebViewActivity.start(getActivity(), ApiUrls.TERMS_URL, getResources().getString(R.string.j9), true);
    }

    void openPrivacyPage(View view) {
        WebViewActivity.start(getActivity(), ApiUrls.PRIVACY_URL, getResources().getString(R.string.j9), true);
    }

    void openFeePage(View view) {
        WebViewActivity.start(getActivity(), ApiUrls.FEE_URL, getResources().getString(R.string.j9), true);
    }

    void openHelpPage(View view) {
        WebViewActivity.start(getActivity(), ApiUrls.HELP_URL, getResources().getString(R.string.j9), true);
    }

    /**
     * The clicked view is ignored; only the captured coin code is forwarded.
     */
    void openCoinPage(String coin, View view) {
        EthNavigator.openManageAddresses(getUI(), getActivity(), coin);
    }
}
