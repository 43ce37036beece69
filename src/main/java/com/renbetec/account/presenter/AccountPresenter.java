/*
 * Drives the account screen. attachView builds the menu, ad and pager adapters over lists that the
 * presenter owns, and each time the page becomes visible onVisibleChanged rebuilds the pager
 * items, starts the asset subscriptions, and loads the latest user message, the loan-order count
 * and the ad list. Asset callbacks write text into the shared balanceInfo and tradingInfo items
 * and then call refreshMenu. refreshMenu rebuilds the menu from pro-user status, KYC state and the
 * loan amounts that parseAsset stores. Menu clicks navigate through LoginNavigator, and
 * DepositTarget and WithDrawTarget run a KYC check before opening their lists.
 */
package com.renbetec.account.presenter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Keep;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.view.View;

import cn.udesk.UdeskSDKManager;

import com.renbetec.account.activity.FundTransferRecordsActivity;
import com.renbetec.account.entity.ActInfoResponse;
import com.renbetec.account.entity.ActionInfo;
import com.renbetec.account.entity.ActionItem;
import com.renbetec.account.entity.MenuItem;
import com.renbetec.account.entity.TitleItem;
import com.renbetec.account.entity.UserMessage;
import com.renbetec.account.entity.UserMessageResponse;
import com.renbetec.account.helper.AccountHelper;
import com.renbetec.account.helper.UserMessageHelper;
import com.renbetec.account.ui.AssetDetailsActivity;
import com.renbetec.baselib.mvp.BasePresenter;
import com.renbetec.app.BaseView;
import com.renbetec.app.device.DeviceInfo;
import com.renbetec.baselib.adapter.ItemModel;
import com.renbetec.baselib.ui.adapter.ListAdapter;
import com.renbetec.baselib.adapter.pager.ItemPagerAdapter;
import com.renbetec.baselib.core.BaseCoreActivity;
import com.renbetec.baselib.network.NetworkClient;
import com.renbetec.baselib.network.callback.CallbackWrapper;
import com.renbetec.baselib.network.params.GetParams;
import com.renbetec.baselib.page.PageVisibilityManager;
import com.renbetec.cn.R;
import com.renbetec.constants.ApiUrls;
import com.renbetec.finance.ui.AccountAssetTransferActivity;
import com.renbetec.finance.ui.DepositListActivity;
import com.renbetec.finance.ui.WithDrawListActivity;
import com.renbetec.kyc.manager.KycManager;
import com.renbetec.lifecycle.ForegroundMonitor;
import com.renbetec.login.bean.LoginTarget;
import com.renbetec.login.bean.RealNameTarget;
import com.renbetec.login.bean.TargetAct;
import com.renbetec.login.bean.User;
import com.renbetec.login.bean.WebTarget;
import com.renbetec.login.helper.UnreadCounter;
import com.renbetec.login.helper.LoginNavigator;
import com.renbetec.network.HttpRequestBuilder;
import com.renbetec.network.callback.ResponseCallback;
import com.renbetec.network.interceptor.TokenErrorEvent;
import com.renbetec.network.rx.ActionSubscriber;
import com.renbetec.statistics.StatisticsEvent;
import com.renbetec.statistics.StatisticsKeys;
import com.renbetec.statistics.StatisticsManager;
import com.renbetec.trade.asset.AssetManager;
import com.renbetec.trade.bean.TradeType;
import com.renbetec.trade.bean.UserAsset;
import com.renbetec.utils.NumberFormatUtils;
import com.renbetec.utils.PrecisionUtils;
import com.renbetec.utils.RxTransformers;
import com.renbetec.utils.SymbolUtils;
import com.renbetec.utils.ToastUtils;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Presenter for the account page. It registers on the EventBus in attachView and unregisters in
 * detach, so every UI attach needs a matching destroy.
 */
public class AccountPresenter extends BasePresenter<AccountPresenter.AccountView> {

    /**
     * 菜单标题资源
     */
    private int[] titleIds = new int[]{R.string.tz, R.string.c8, R.string.qk, R.string.a5q,
            R.string.no, R.string.a55, R.string.qj, R.string.ws};
    /**
     * Parallel to titleIds: buildMenuItems uses index i of both arrays for the same menu entry, so
     * the two arrays must keep eight entries in matching order.
     */
    private int[] iconIds = new int[]{R.drawable.a2k, R.drawable.a2l, R.drawable.a6o, R.drawable.a6p,
            R.drawable.a3f, R.drawable.a2y, R.drawable.a3k, R.drawable.a36};
    /**
     * 专业账户菜单标题和图标
     */
    private int[] proTitleIds = new int[]{R.string.tz, R.string.a55, R.string.iq};
    /**
     * Parallel to proTitleIds for the three pro-user menu entries, index by index.
     */
    private int[] proIconIds = new int[]{R.drawable.a2k, R.drawable.a2y, R.drawable.a31};
    /**
     * 菜单列表
     */
    private List<ActionItem> menuItems = new ArrayList<>();

    /**
     * Pager items created once in attachView and reused; asset callbacks change their text in
     * place and then notify dataAdapter instead of replacing them.
     */
    private MenuItem balanceInfo;
    private TitleItem tradingInfo;

    private ListAdapter menuAdapter;
    private ListAdapter adAdapter;

    private List<ActionInfo> adList = new ArrayList<>();

    /**
     * Backing list of dataAdapter. onVisibleChanged clears and refills this same instance, so it
     * must not be reassigned after attachView.
     */
    private List<ItemModel> dataList;
    private ItemPagerAdapter dataAdapter;
    /**
     * On a visibility refresh for a non-pro user, 0 loads ethcny and btccny and any other value
     * loads ltcbtc; pro users ignore it.
     */
    private int accountMode;
    /**
     * Holds the menu item built at index 6 for non-pro users so refreshMenu can remove it when KYC
     * is not verified; for pro users it still refers to an item from an earlier build, or is null.
     */
    private ActionItem loanEntry;
    /**
     * Loan amounts set by parseAsset and reset to null by clearLoanAmounts; null means not loaded,
     * and any nonzero value among the three adds the eighth menu entry.
     */
    private BigDecimal loanDisplay;
    private BigDecimal loanBtcDisplay; // 借贷单位：BTC
    private BigDecimal loanLtcDisplay; // 借贷单位：LTC

    /**
     * The adapters wrap the presenter's own lists, so later clear/addAll on those lists followed
     * by notifyDataSetChanged is how the view gets updated.
     */
    @Override
    public void attachView(BaseCoreActivity activity, AccountView accountView) {
        super.attachView(activity, accountView);
        menuAdapter = new ListAdapter(menuItems);
        getUI().setMenuAdapter(menuAdapter);
        adAdapter = new ListAdapter(adList);
        getUI().setAdAdapter(adAdapter);
        dataList = new ArrayList<>();
        dataAdapter = new ItemPagerAdapter(dataList);
        getUI().setPagerAdapter(dataAdapter);
        balanceInfo = new MenuItem();
        tradingInfo = new TitleItem();

        // Paired with the unregister in detach. Registering twice without it would
        // throw.
        EventBus.getDefault().register(this);
    }

    @Override
    public void detach() {
        EventBus.getDefault().unregister(this);
        super.detach();
    }

    /**
     * Hidden pages only report to PageVisibilityManager. Visible pages show the logged-out state
     * when there is no login, and the rest of the refresh runs only when runIfLoggedIn returns
     * true.
     */
    @Override
    public void onVisibleChanged(boolean visible) {
        super.onVisibleChanged(visible);
        if (!visible) { // 不可见的情况不刷新
            PageVisibilityManager.getInstance().onPageHidden();
            return;
        }
        if (!AccountHelper.getInstance().isLogin()) {
            showLoading();
        }
        // The action is a no-op; only the boolean result is used, to gate the refresh below.
        boolean loggedIn = ForegroundMonitor.getInstance().runIfLoggedIn(getActivity(), () -> {
        });
        if (!loggedIn) { // 如果未登录界面已经显示loading，这里不执行任何动作
            return;
        }
        getUI().showContent();
        getUI().showUser(AccountHelper.getInstance().getUser());
        refreshMenu();
        // Cleared first so that repeated visibility changes do not stack duplicate items; pro
        // users get only balanceInfo, others get tradingInfo followed by balanceInfo.
        dataList.clear();

        if (AccountHelper.getInstance().isProUser()) {
            dataList.add(balanceInfo);
            loadTradeInfo("btccny");
        } else {
            dataList.add(tradingInfo);
            dataList.add(balanceInfo);
            if (accountMode == 0) {
                loadTradeInfo("ethcny");
                loadTradeInfo("btccny");
            } else {
                loadTradeInfo("ltcbtc");
            }
        }
        dataAdapter.notifyDataSetChanged();
        getUI().setDataList(dataList);

        loadUserMessage();
        // The unread count decides whether the loan tab shows; the subscription is bound to the UI
        // lifecycle.
        UnreadCounter.getInstance().getUnreadCount().compose(RxTransformers.bindUI(getUI()))
                .subscribe(ActionSubscriber.create(this::updateLoanVisibility));
        loadAdList();
    }

    /**
     * The tab is visible only for a positive count, so 0 hides it; a null Integer would throw when
     * unboxed for the comparison.
     */
    void updateLoanVisibility(Integer loanOrderCount) {
        boolean hasLoanOrder = loanOrderCount > 0;
        getUI().setLoanTabVisible(hasLoanOrder);
    }

    /**
     * Logged-out state: rebuilds the menu, shows the R.string.xh text in place of a user message,
     * and hides the ad area.
     */
    private void showLoading() {
        getUI().showUnLogin();
        refreshMenu();
        getUI().showMessage(getString(R.string.xh));
        getUI().hideAdView();
    }

    /**
     * 加载交易活动列表
     */
    private void loadAdList() {
        // uId is added only when a uid is present, so logged-out requests omit it entirely.
        GetParams.GetParamsBuilder builder = HttpRequestBuilder.getParamsBuilder()
                .url(ApiUrls.ACTIVITY_LIST_URL).addParam("type", "6")
                .addParam("userAgent", "M:huobiapp:phone:android")
                .addParam("channel_name", "huobi")
                .addParam("version", Integer.valueOf(231))
                .addParam("deviceId", DeviceInfo.getDeviceId())
                .addParam("lang", ToastUtils.getLanguage());
        if (!TextUtils.isEmpty(AccountHelper.getInstance().getUid())) {
            builder.addParam("uId", AccountHelper.getInstance().getUid());
        }
        GetParams params = builder.build();
        NetworkClient.getInstance().request(params, ActInfoResponse.class,
                CallbackWrapper.wrap(getUI(), new ResponseCallback<ActInfoResponse>() {
                    // The login state is checked again when the response arrives, since the user
                    // may have logged out while the request was pending.
                    @Override
                    public void onSuccess(@NonNull ActInfoResponse data) {
                        super.onSuccess(data);
                        if (!AccountHelper.getInstance().isLogin()) {
                            getUI().hideAdView();
                            return;
                        }
                        List<ActionInfo> list = data.getAdList();
                        if (list == null) {
                            getUI().hideAdView();
                            return;
                        }
                        // 过滤不显示的广告
                        for (int i = list.size() - 1; i >= 0; i--) {
                            ActionInfo info = list.get(i);
                            if (info.getIsShow() != 0) {
                                list.remove(i);
                            }
                        }
                        if (list.isEmpty()) {
                            getUI().hideAdView();
                            return;
                        }
                        getUI().showAdView();
                        adList.clear();
                        adList.addAll(list);
                        // Pads short lists with one placeholder that has an empty image: 1 ad
                        // gives 2 entries, 2 ads give 3, and 3 or more ads get no placeholder.
                        if (adList.size() < 3) {
                            ActionInfo info = new ActionInfo();
                            info.setAdName(getString(R.string.vl));
                            info.setImg("");
                            adList.add(info);
                        }
                        adAdapter.notifyDataSetChanged();
                        // "More" shows only with more than 3 entries; since padding happens only
                        // below 3, it depends on real ads alone (for example, 2 ads plus a
                        // placeholder gives 3, so it stays hidden).
                        getUI().setAdMoreVisible(adList.size() > 3);
                    }
                }));
    }

    /**
     * Three paths. A btc/ltc pair maps the CNY user asset through parseAsset, which stores the
     * loan amounts and yields the net asset; resetBalance sets placeholders and
     * showCurrencyMessage receives the net-asset text. Any other symbol formats the asset-summary
     * total with the precision of its trade type (BITEX for an eth/cny pair, PRO otherwise) and
     * writes it to tradingInfo for eth/cny or to balanceInfo for the rest.
     */
    public void loadTradeInfo(String symbol) {
        boolean ethCny = SymbolUtils.isEthCnyPair(symbol);
        if (SymbolUtils.isBtcLtcPair(symbol)) {
            AssetManager.getInstance().observeUserAsset(false, "cny")
                    .map(this::parseAsset)
                    .compose(RxTransformers.bindUI(getUI()))
                    .subscribe(ActionSubscriber.create(this::resetBalance, this::showCurrencyMessage,
                            null, null, null));
            return;
        }
        TradeType type = ethCny ? TradeType.BITEX : TradeType.PRO;
        AssetManager.getInstance().observeAssetSummary(type, false, false)
                .compose(RxTransformers.bindUI(getUI()))
                .map(summary -> NumberFormatUtils.format(summary.getTotal(),
                        PrecisionUtils.getPrecision(type, false)))
                .subscribe(ethCny ? ActionSubscriber.create(
                        this::resetTradingInfo,
                        this::showTradingMessage,
                        null, null, null) :
                        new ActionSubscriber<String>() {
                            // Each emission relabels the balance item, redraws the pager and
                            // rebuilds the menu.
                            @Override
                            public void onNext(String assetText) {
                                super.onNext(assetText);
                                balanceInfo.setName(getString(R.string.d3) + " " + assetText);
                                dataAdapter.notifyDataSetChanged();
                                refreshMenu();
                            }

                            // Before the first value the item shows "--" with count 1, while
                            // resetBalance uses count 0.
                            @Override
                            public void onStart() {
                                balanceInfo.setName("--");
                                balanceInfo.setCount(1);
                            }

                            // A NullPointerException only redraws the pager and skips the base
                            // error handling; every other error goes to super.
                            @Override
                            public void handleError(Throwable throwable) {
                                if (throwable instanceof NullPointerException) {
                                    dataAdapter.notifyDataSetChanged();
                                } else
                                    super.handleError(throwable);
                            }
                        });
    }

    /**
     * Runs inside map, so a null or non-numeric loan string makes the BigDecimal constructor throw
     * and the error goes to the subscriber; on success the stored amounts feed the next
     * buildMenuItems.
     */
    String parseAsset(UserAsset asset) {
        loanDisplay = new BigDecimal(asset.getLoan_display());
        loanBtcDisplay = new BigDecimal(asset.getLoan_btc_display()); // 借贷单位：BTC
        loanLtcDisplay = new BigDecimal(asset.getLoan_ltc_display()); // 借贷单位：LTC
        return asset.getNet_asset();
    }

    /**
     * Placeholder state for the btc/ltc path; it does not notify the adapter, so it appears on the
     * next redraw.
     */
    void resetBalance() {
        balanceInfo.setName("--");
        balanceInfo.setCount(0);
        tradingInfo.setTitle("--");
    }

    /**
     * tradingInfo's title is always set, but balanceInfo's name only for pro users; refreshMenu
     * afterwards applies the loan amounts that parseAsset just stored.
     */
    void showCurrencyMessage(String assetText) {
        if (AccountHelper.getInstance().isProUser())
            balanceInfo.setName(getString(R.string.fo) + " " + assetText);
        tradingInfo.setTitle(getString(R.string.fo) + " " + assetText);
        dataAdapter.notifyDataSetChanged();
        refreshMenu();
    }

    void resetTradingInfo() {
        tradingInfo.setContent("--");
    }

    /**
     * Fills the eth/cny summary line, then redraws the pager and rebuilds the menu.
     */
    void showTradingMessage(String content) {
        tradingInfo.setContent(getString(R.string.fo) + " " + content);
        dataAdapter.notifyDataSetChanged();
        refreshMenu();
    }

    /**
     * 获取用户消息
     */
    private void loadUserMessage() {
        // A failure shows the same default text as the logged-out state. A success shows only the
        // first message's content, and an empty list or null content leaves the current text
        // unchanged.
        UserMessageHelper.getInstance().requestMessages(this, CallbackWrapper.wrap(getUI(), new ResponseCallback<UserMessageResponse>() {
            @Override
            public void onFailure(@Nullable UserMessageResponse response) {
                super.onFailure(response);
                getUI().showMessage(getString(R.string.xh));
            }

            @Override
            public void onSuccess(@NonNull UserMessageResponse data) {
                super.onSuccess(data);
                if (data.getList() != null && data.getList().size() > 0) {
                    UserMessage message = data.getList().get(0);
                    if (message.getContent() != null) {
                        getUI().showMessage(message.getContent().toString());
                    }
                }
            }
        }));
    }

    /**
     * 根据是否实名认证更新功能菜单
     */
    public void refreshMenu() {
        // Both branches rebuild the full list; unverified users then lose loanEntry. For pro users
        // loanEntry is not in the list, so the removal changes nothing.
        if (KycManager.getInstance().isVerified()) {
            buildMenuItems();
            menuAdapter.notifyDataSetChanged();
        } else { // 未实名时移除该菜单项
            buildMenuItems();
            menuItems.remove(loanEntry);
            menuAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 构建功能菜单列表
     */
    private void buildMenuItems() {
        // Rebuilt from scratch each call. Amounts are compared with compareTo, so "0.00" counts as
        // zero (equals would not): loanDisplay 0 and loanBtcDisplay 0.5 add the eighth entry,
        // while all three zero or null leave it out.
        menuItems.clear();
        if (AccountHelper.getInstance().isProUser()) {
            menuItems.add(new ActionItem(0, proTitleIds[0], proIconIds[0], 0, this::openAssetDetails));
            menuItems.add(new ActionItem(1, proTitleIds[1], proIconIds[1], 0, this::onChatClick));
            menuItems.add(new ActionItem(2, proTitleIds[2], proIconIds[2], 0, this::onTransferRecordsClick));
        } else {
            menuItems.add(new ActionItem(0, titleIds[0], iconIds[0], 0, this::openAssetDetailsPage));
            menuItems.add(new ActionItem(1, titleIds[1], iconIds[1], 0, this::onAssetTransferClick));
            menuItems.add(new ActionItem(2, titleIds[2], iconIds[2], 0, this::onDepositClick));
            menuItems.add(new ActionItem(3, titleIds[3], iconIds[3], 0, this::onWithdrawClick));
            menuItems.add(new ActionItem(4, titleIds[4], iconIds[4], 0, this::onHelpClick));
            menuItems.add(new ActionItem(5, titleIds[5], iconIds[5], 0, this::onServiceChatClick));
            loanEntry = new ActionItem(6, titleIds[6], iconIds[6], 0, this::onRealNameClick);
            menuItems.add(loanEntry);
            if ((loanDisplay != null && loanDisplay.compareTo(BigDecimal.ZERO) != 0) ||
                    (loanBtcDisplay != null && loanBtcDisplay.compareTo(BigDecimal.ZERO) != 0) ||
                    (loanLtcDisplay != null && loanLtcDisplay.compareTo(BigDecimal.ZERO) != 0)) {
                menuItems.add(new ActionItem(7, titleIds[7], iconIds[7], 0, this::onSpotTradeClick));
            }
        }
    }

    /**
     * Opens AssetDetailsActivity through the login flow with assets_type 0; openAssetDetailsPage
     * builds the same target for the non-pro menu.
     */
    void openAssetDetails(View v) {
        Bundle bundle = new Bundle();
        bundle.putInt("assets_type", 0);
        LoginNavigator.navigate(getActivity(), new TargetAct(AssetDetailsActivity.class, bundle, true));
    }

    /**
     * Opens the customer-service chat from the pro menu; onServiceChatClick does the same for the
     * non-pro menu.
     */
    void onChatClick(View v) {
        UdeskSDKManager.getInstance().entryChat(getActivity());
    }

    /**
     * Starts the records screen directly, without going through LoginNavigator.
     */
    void onTransferRecordsClick(View v) {
        Intent intent = new Intent(getActivity(), FundTransferRecordsActivity.class);
        getActivity().startActivity(intent);
    }

    void openAssetDetailsPage(View v) {
        Bundle bundle = new Bundle();
        bundle.putInt("assets_type", 0);
        LoginNavigator.navigate(getActivity(), new TargetAct(AssetDetailsActivity.class, bundle, true));
    }

    void onAssetTransferClick(View v) {
        AccountAssetTransferActivity.start(getActivity());
    }

    void onDepositClick(View v) {
        LoginNavigator.navigate(getActivity(), new DepositTarget());
    }

    void onWithdrawClick(View v) {
        LoginNavigator.navigate(getActivity(), new WithDrawTarget());
    }

    /**
     * Opens the help page in a web target titled with R.string.no.
     */
    void onHelpClick(View v) {
        LoginNavigator.navigate(getActivity(), new WebTarget(getActivity().getResources().getString(R.string.no), ApiUrls.HELP_URL,
                getActivity().getResources().getString(R.string.j9), true));
    }

    void onServiceChatClick(View v) {
        UdeskSDKManager.getInstance().entryChat(getActivity());
    }

    void onRealNameClick(View v) {
        LoginNavigator.navigate(getActivity(), new RealNameTarget());
    }

    /**
     * The URL is SPOT_TRADE_URL followed by "cny_cny", because the emptiness test is made on a
     * fixed non-empty literal; the click is also recorded as a statistics event.
     */
    void onSpotTradeClick(View v) {
        String url = ApiUrls.SPOT_TRADE_URL;
        if (!TextUtils.isEmpty("cny_cny")) {
            url += "cny_cny";
        }
        LoginNavigator.navigate(getActivity(), new WebTarget(null, url, getActivity().getString(R.string.j9), true));
        StatisticsManager.trackEventWithLabel(StatisticsEvent.EVENT_TRADE_SPOTPRY_CLICK,
                StatisticsKeys.typeKey, StatisticsKeys.tradePage);
    }

    /**
     * Takes effect on the next visibility refresh, not immediately.
     */
    public void setAccountMode(int accountMode) {
        this.accountMode = accountMode;
    }

    /**
     * Until parseAsset runs again, buildMenuItems leaves out the eighth menu entry.
     */
    public void clearLoanAmounts() {
        loanDisplay = null;
        loanBtcDisplay = null;
        loanLtcDisplay = null;
    }

    /**
     * Navigation starts right away; the unread count is cleared asynchronously, and only when it
     * is positive.
     */
    public void onCreditClick() {
        UnreadCounter.getInstance().getUnreadCount().compose(RxTransformers.bindUI(getUI()))
                .subscribe(ActionSubscriber.create((Integer count) -> {
                    if (count > 0) {
                        UnreadCounter.getInstance().clearUnread();
                    }
                }));
        LoginNavigator.navigate(getActivity(), new WebTarget(getString(R.string.a52), ApiUrls.CREDIT_URL,
                getString(R.string.j9), true));
    }

    /**
     * Delivered on the main thread; it is ignored once no UI is attached, and the logged-out state
     * is shown only while the view is active.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    @Keep
    public void onTokenError(TokenErrorEvent event) {
        if (getUI() == null) return;

        if (getUI().isActive()) getUI().showUnLogin();
    }

    /**
     * A login target that is Serializable so it can be passed along with the login flow's data;
     * show opens the deposit list only after the KYC check runs its callback.
     */
    public static class DepositTarget implements LoginTarget, Serializable {

        private static final long serialVersionUID = 6637874001764339273L;

        @Override
        public void show(Activity context) {
            KycManager.getInstance().checkKyc(context, () -> startDepositList(context));
        }

        /**
         * Starts the deposit list and records the home-page deposit click.
         */
        static void startDepositList(Activity context) {
            Intent intent = new Intent(context, DepositListActivity.class);
            context.startActivity(intent);
            StatisticsManager.trackEventWithLabel(StatisticsEvent.EVENT_HOME_DEPOSITCOIN_CLICK, StatisticsKeys.typeKey, StatisticsKeys.homePage);
        }

        /**
         * false is returned here, as it is in WithDrawTarget.
         */
        @Override
        public boolean allowTrader() {
            return false;
        }
    }

    /**
     * Same flow as DepositTarget, opening the withdraw list behind the KYC check.
     */
    public static class WithDrawTarget implements LoginTarget, Serializable {

        private static final long serialVersionUID = -7585675496495861294L;

        @Override
        public void show(Activity context) {
            KycManager.getInstance().checkKyc(context, () -> startWithDrawList(context));
        }

        /**
         * Starts the withdraw list and records the home-page withdraw click.
         */
        static void startWithDrawList(Activity context) {
            Intent intent = new Intent(context, WithDrawListActivity.class);
            context.startActivity(intent);
            StatisticsManager.trackEventWithLabel(StatisticsEvent.EVENT_HOME_WITHDRAW_CLICK, StatisticsKeys.typeKey,
                    StatisticsKeys.homePage);
        }

        @Override
        public boolean allowTrader() {
            return false;
        }
    }

    /**
     * Callbacks this presenter drives; attachView calls the three adapter setters once, and the
     * rest follow refreshes and events.
     */
    public interface AccountView extends BaseView {

        void setPagerAdapter(PagerAdapter adapter);

        void setMenuAdapter(ListAdapter adapter);

        void showUser(User user);

        void showMessage(String message);

        void setDataList(List accountDataList);

        void setAdMoreVisible(boolean visible);

        void setAdAdapter(ListAdapter adapter);

        void setLoanTabVisible(boolean visible);

        void showContent();

        void showUnLogin();

        void hideAdView();

        void showAdView();
    }
}
