/*
 * Drives the trade screen. It tracks the trade type and the selected tab, keeps the title in line
 * with the cached exchange code, and swaps child fragments in the R.id.a19 container. Between
 * attachView and detach it is registered on EventBus, so delegate, account-state and token-error
 * events can switch fragments or send the user to login. tradeType is assigned only in
 * onVisibleChanged, from the fragment arguments. Picking a new exchange code saves it, reloads the
 * title and posts an ExchangeSelectedEvent carrying the previous code.
 */
package com.renbetec.trade.presenter;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Keep;
import android.support.v4.app.Fragment;
import android.text.TextUtils;

import com.renbetec.account.event.AccountStateEvent;
import com.renbetec.account.helper.AccountHelper;
import com.renbetec.baselib.mvp.BasePresenter;
import com.renbetec.app.BaseView;
import com.renbetec.baselib.core.BaseCoreActivity;
import com.renbetec.cn.R;
import com.renbetec.entity.ExchangeCodes;
import com.renbetec.event.ExchangeSelectedEvent;
import com.renbetec.exceptions.APIStatusErrorException;
import com.renbetec.homemarket.manager.ExchangeCodesManager;
import com.renbetec.lifecycle.ForegroundMonitor;
import com.renbetec.login.bean.RunnableTarget;
import com.renbetec.login.helper.LoginNavigator;
import com.renbetec.market.MarketInfoActivity;
import com.renbetec.network.interceptor.TokenErrorEvent;
import com.renbetec.network.rx.ActionSubscriber;
import com.renbetec.order.ui.DelegateOrderFragment;
import com.renbetec.statistics.StatisticsEvent;
import com.renbetec.statistics.StatisticsKeys;
import com.renbetec.statistics.StatisticsManager;
import com.renbetec.trade.asset.TradeSettingsStore;
import com.renbetec.trade.bean.GoDelegateEvent;
import com.renbetec.trade.bean.TradeType;
import com.renbetec.trade.ui.TradeSpotFragment;
import com.renbetec.utils.FragmentUtils;
import com.renbetec.utils.RxTransformers;
import com.renbetec.utils.SoftInputUtils;
import com.renbetec.utils.ToastUtils;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Observable;

public class TradePresenter extends BasePresenter<TradePresenter.TradeView> {
    /**
     * Last tab passed to selectTab; the account-state handler shows the delegate list only when
     * this is 2.
     */
    private int position;
    private TradeType tradeType;

    @Override
    public void attachView(BaseCoreActivity activity, TradeView tradeView) {
        super.attachView(activity, tradeView);
        // Pairs with unregister in detach; the @Subscribe methods below only fire between the
        // two calls.
        EventBus.getDefault().register(this);
    }

    @Override
    public void detach() {
        EventBus.getDefault().unregister(this);
        super.detach();
    }

    @Override
    public void onVisibleChanged(boolean isVisibleToUser) {
        if (isVisibleToUser) {
            // Falls back to BITEX when the argument is missing; this runs before the login check,
            // so tradeType is set even when the method returns early.
            tradeType = TradeType.valueOf(getFragment().getArguments().getString("key_trade_type", TradeType.BITEX.name()));
            if (ForegroundMonitor.getInstance().isLoginRequired(getActivity())) {
                // Returning here also skips super.onVisibleChanged.
                return;
            }
            loadExchangeCodes(this.tradeType);
            Bundle args = getFragment().getArguments();
            if (args.containsKey("trade_driection")) {
                // A pending direction flag picks the page once: true gives 1 ^ 1 = 0 and false
                // gives 0 ^ 1 = 1. The page is saved as trade_position and the flag is removed, so
                // later visits don't apply it again.
                int page = ((args.getBoolean("trade_driection") ? 1 : 0) ^ 1);
                args.putInt("trade_position", page);
                args.remove("trade_driection");
                getView().showPage(page);
            } else if (!AccountHelper.getInstance().isLoggedIn()) {
                // A logged-out user with no pending direction is put on page 0.
                getView().showPage(0);
            }
        }
        super.onVisibleChanged(isVisibleToUser);
    }

    private void loadExchangeCodes(TradeType type) {
        String cachedCode = TradeSettingsStore.getInstance().getCachedCode(type);
        // A sub-account may use only its selected codes, so a cached code outside that set is
        // replaced by the first selected code and saved.
        if (AccountHelper.getInstance().isSubAccount() && !ExchangeCodesManager.getInstance().getSelectedCodeNames().contains(cachedCode)) {
            cachedCode = ExchangeCodesManager.getInstance().getSelectedCodeNames().iterator().next();
            TradeSettingsStore.getInstance().setExchangeCode(type, cachedCode);
        }

        // Keeps only the entries that match the cached code and collects them into one list, which
        // decides the title.
        ExchangeCodesManager.getInstance().loadCodes(ToastUtils.getLang()).flatMap(ExchangeListFlattener.getInstance()).filter(ExchangeCodeFilter.create(cachedCode))
                .toList().compose(RxTransformers.bindView(getView())).subscribe(ActionSubscriber.create(TradeListAction.create(this), ApiErrorAction.create(this), ThrowableAction.create(this)));
    }

    /**
     * Uses the first matching entry's name as the title, or the R.string.xg text when no entry
     * matched.
     */
    void onCodesLoaded(List<ExchangeCodes> codes) {
        if (codes.size() == 0) {
            getView().setTitle(getString(R.string.xg));
        } else {
            getView().setTitle(codes.get(0).getName());
        }
    }

    void onApiError(APIStatusErrorException error) {
        // Both failure kinds fall back to the same R.string.xg title that an empty result gets.
        getView().setTitle(getString(R.string.xg));
    }

    void onLoadError(Throwable throwable) {
        getView().setTitle(getString(R.string.xg));
    }

    public String getCurrentCode() {
        return TradeSettingsStore.getInstance().getCachedCode(tradeType);
    }

    /**
     * BITEX uses the R.array.a5 code set and every other trade type uses R.array.q. The loaded
     * codes are flattened, filtered against that set and collected into one list.
     */
    public Observable<List<ExchangeCodes>> getExchangeCodes() {
        Set<String> codeSet;
        if (tradeType == TradeType.BITEX) {
            codeSet = new HashSet<String>(Arrays.asList(getResources().getStringArray(R.array.a5)));
        } else {
            codeSet = new HashSet<String>(Arrays.asList(getResources().getStringArray(R.array.q)));
        }
        return ExchangeCodesManager.getInstance().loadCodes(ToastUtils.getLang()).flatMap(ListMapFunc.instance()).filter(ExchangeCodesFilterFunc.create(codeSet)).toList()
                .compose(RxTransformers.bindView(getView()));
    }

    static Observable flattenCodeList(List list) {
        return Observable.from(list);
    }

    // sub-accounts only see the codes selected for them, others the configured set
    static Boolean isCodeAllowed(Set set, ExchangeCodes codes) {
        // Example: for a regular account with the set {"a", "b"}, code "b" gives true and code "c"
        // gives false.
        return AccountHelper.getInstance().isSubAccount()
                ? Boolean.valueOf(ExchangeCodesManager.getInstance().getSelectedCodeNames().contains(codes.getCode()))
                : Boolean.valueOf(set.contains(codes.getCode()));
    }

    /**
     * Without a current code, the user gets an R.string.o4 toast and no screen opens. Otherwise
     * the market screen opens for that code and a K-line click event is tracked.
     */
    public void openMarket() {
        Intent intent = new Intent(getActivity(), MarketInfoActivity.class);
        String currentCode = getCurrentCode();
        if (TextUtils.isEmpty(currentCode)) {
            ToastUtils.showToast(getActivity(), R.string.o4);
            return;
        }
        intent.putExtra("symbolId", currentCode);
        getFragment().startActivity(intent);
        StatisticsManager.trackEventWithLabel(StatisticsEvent.EVENT_KLINE_CLICK, StatisticsKeys.typeKey, StatisticsKeys.tradePage);
    }

    /**
     * Tabs 0 and 1 both show the spot trade fragment. Tab 2 only starts the login flow, and the
     * AccountStateEvent handler can show the delegate list afterwards. Any other position shows
     * nothing.
     */
    public void selectTab(int position) {
        SoftInputUtils.hideKeyboard(getActivity());
        this.position = position;
        Bundle arguments = getFragment().getArguments();
        // Written into the arguments that createFragment passes on, so the new fragment sees the
        // chosen position.
        arguments.putInt("trade_position", position);
        Fragment fragment = null;
        switch (position) {
            case 0:
            case 1:
                fragment = createFragment(TradeSpotFragment.class, arguments);
                break;
            case 2:
                LoginNavigator.navigateToLogin(getActivity(), new RunnableTarget(ResetParamsTask.instance(), true));
                break;
        }
        if (fragment != null) {
            getView().showFragment(fragment);
        }
    }

    static void postGoDelegateEvent() {
        // Each registered TradePresenter receives this in goDelegate(GoDelegateEvent) and shows
        // the delegate list.
        EventBus.getDefault().post(new GoDelegateEvent());
    }

    @Subscribe
    @Keep
    public void goDelegate(GoDelegateEvent event) {
        getView().showFragment(createFragment(DelegateOrderFragment.class, getFragment().getArguments()));
    }

    @Subscribe
    @Keep
    public void goDelegate(AccountStateEvent event) {
        // After an account-state change, the delegate list is shown only if tab 2 was the last one
        // selected.
        if (position == 2) {
            getView().showFragment(createFragment(DelegateOrderFragment.class, getFragment().getArguments()));
        }
    }

    public Fragment createFragment(Class cls, Bundle args) {
        // The class name doubles as the fragment tag in the child fragment manager's R.id.a19
        // container.
        return FragmentUtils.obtainFragment(getActivity(), getFragment().getChildFragmentManager(), cls, R.id.a19, cls.getName(), args);
    }

    public void checkFragment() {
        Fragment fragment = getView().getCurrentFragment();
        // Any current fragment other than the spot trade fragment, including null, sends the user
        // to login.
        if (!(fragment instanceof TradeSpotFragment)) {
            LoginNavigator.navigateToLogin(this.getActivity(), null);
        }
    }

    public void selectExchange(ExchangeCodes codes) {
        // Ignores null and a code equal to the stored one, so selecting the current exchange again
        // posts no event.
        if (codes != null && !ExchangeCodes.compareCode(codes, TradeSettingsStore.getInstance().getExchangeCode(tradeType))) {
            // Read before the store is overwritten, so the event can carry the previous code.
            String prev = TradeSettingsStore.getInstance().getCachedCode(tradeType);
            TradeSettingsStore.getInstance().setExchangeCode(tradeType, codes.getCode());
            loadExchangeCodes(tradeType);
            EventBus.getDefault().post(new ExchangeSelectedEvent(codes.getCurrencyType(), codes.getCode(), prev));
        }
    }

    /**
     * Delivered on the main thread, because checkFragment reads the view and can start the login
     * screen.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    @Keep
    public void onTokenError(TokenErrorEvent event) {
        checkFragment();
    }

    @Override
    public String getTag() {
        // Every trade type other than BITEX, including a still-unset null type, gets the fixed tag
        // "TradeProFragment".
        if (TradeType.BITEX.equals(tradeType)) {
            return super.getTag();
        }
        return "TradeProFragment";
    }

    public interface TradeView extends BaseView {
        Fragment getCurrentFragment();

        void showPage(int page);

        void showFragment(Fragment fragment);

        void setTitle(String title);
    }
}
