/*
 * Presenter of the home screen: it fills a quote grid, an activity list, a banner pager and four
 * shortcuts, shows the top notice and the guide, and keeps quotes refreshing while the screen is
 * visible. attachView must run first, because it registers the network receiver and the EventBus
 * subscriber and creates the adapters the fetches notify; detach undoes both registrations. Each
 * time the screen becomes visible, onVisibleChanged restarts refreshTask and issues the one-off
 * fetches, and hiding the screen stops the quote loop. Fetch callbacks change the presenter's
 * lists in place and then notify the matching adapter.
 */
package com.renbetec.index.presenter;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.annotation.Keep;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;

import cn.udesk.UdeskSDKManager;

import com.renbetec.account.entity.HomeActivityEntityResponse;
import com.renbetec.account.helper.AccountHelper;
import com.renbetec.activity.ChannelInfoActivity;
import com.renbetec.activity.WebViewActivity;
import com.renbetec.adapter.EntranceAdapter;
import com.renbetec.baselib.mvp.BasePresenter;
import com.renbetec.app.BaseView;
import com.renbetec.app.HuobiApplication;
import com.renbetec.app.device.DeviceInfo;
import com.renbetec.baselib.ui.adapter.ListAdapter;
import com.renbetec.baselib.core.BaseCoreActivity;
import com.renbetec.baselib.network.NetworkClient;
import com.renbetec.baselib.network.callback.CallbackWrapper;
import com.renbetec.baselib.network.params.GetParams;
import com.renbetec.baselib.network.params.PostParams;
import com.renbetec.baselib.util.ErrorLogger;
import com.renbetec.baselib.util.TaskScheduler;
import com.renbetec.cn.R;
import com.renbetec.constants.ApiUrls;
import com.renbetec.entity.Exchange;
import com.renbetec.entity.HomeActivityEntity;
import com.renbetec.entity.TopNotice;
import com.renbetec.entity.TopNoticeResponse;
import com.renbetec.guide.GuideHelper;
import com.renbetec.homemarket.bean.ExchangeResponse;
import com.renbetec.homemarket.manager.ExchangeCodesManager;
import com.renbetec.index.bean.EntranceItem;
import com.renbetec.index.bean.ExchangeItem;
import com.renbetec.index.bean.GuideEvent;
import com.renbetec.kyc.manager.KycManager;
import com.renbetec.login.bean.LoginTarget;
import com.renbetec.login.helper.LoginNavigator;
import com.renbetec.network.HttpRequestBuilder;
import com.renbetec.network.callback.ResponseCallback;
import com.renbetec.statistics.StatisticsEvent;
import com.renbetec.statistics.StatisticsKeys;
import com.renbetec.statistics.StatisticsManager;
import com.renbetec.utils.PreferenceUtils;
import com.renbetec.utils.RxTransformers;
import com.renbetec.utils.ToastUtils;
import com.jude.rollviewpager.RollPagerView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class IndexPresenter extends BasePresenter<IndexPresenter.IndexView> {

    private ListAdapter exchangeAdapter;
    private ListAdapter bannerAdapter;
    private EntranceAdapter entranceAdapter;

    /**
     * Quote codes taken from the same string array ExchangeBinder uses for names. loadSymbols sets
     * them, and they are used to filter each quote response and to place missing codes.
     */
    private String[] symbols;

    /**
     * Last Exchange seen per code, so the next fetch can pass its price as the previous price and
     * color the move.
     */
    private Map<String, Exchange> exchangeCache = new HashMap<>();
    private List<HomeActivityEntity> bannerList = new ArrayList<>();
    private List<ExchangeItem> exchangeItems = new ArrayList<>();

    private NetworkChangeReceiver networkReceiver;

    @Override
    public void attachView(BaseCoreActivity activity, IndexView indexView) {
        super.attachView(activity, indexView);
        //监听网络变化
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        networkReceiver = new NetworkChangeReceiver();
        // detach undoes both registrations. A second attach without detach in between would
        // register twice.
        getActivity().registerReceiver(networkReceiver, intentFilter);
        EventBus.getDefault().register(this);

        // The adapter must exist before loadSymbols seeds exchangeItems, since loadSymbols
        // notifies it.
        exchangeAdapter = new ListAdapter<>(exchangeItems);
        getView().setExchangeAdapter(exchangeAdapter);
        loadSymbols();

        bannerAdapter = new ListAdapter<>(bannerList);
        getView().setBannerAdapter(bannerAdapter);

        // The adapter built from the view's banner pager receives the data from fetchEntrances,
        // while bannerAdapter receives the list from fetchBanners.
        entranceAdapter = new EntranceAdapter(getView().getBannerView());
        getView().getBannerView().setAdapter(entranceAdapter);
        setupEntrances();
    }

    /**
     * Seeds one placeholder per symbol with all prices at -1, so the grid shows dashes until the
     * first quote response arrives.
     */
    private void loadSymbols() {
        symbols = getResources().getStringArray(R.array.m);
        for (String symbol : symbols) {
            exchangeItems.add(new ExchangeItem(symbol, -1, -1, -1));
        }
        exchangeAdapter.notifyDataSetChanged();
    }

    @Override
    public void detach() {
        // Must pair with attachView, because unregisterReceiver fails for a receiver that was
        // never registered.
        EventBus.getDefault().unregister(this);
        getActivity().unregisterReceiver(networkReceiver);
        super.detach();
    }

    private void setupEntrances() {
        // Each listener is a method reference bound to this presenter, so the shortcuts act on the
        // activity it is attached to.
        EntranceItem[] entranceItemsArray = new EntranceItem[] {
                new EntranceItem(R.string.qk, R.drawable.a56, this::onRechargeClick),
                new EntranceItem(R.string.o2, R.drawable.a55, this::onChannelClick),
                new EntranceItem(R.string.j_, R.drawable.a53, this::onHelpClick),
                new EntranceItem(R.string.a55, R.drawable.a57, this::onSupportClick)
        };

        getView().setEntranceAdapter(new ListAdapter(Arrays.asList(entranceItemsArray)));
    }

    void onRechargeClick(View view) {
        // Hands the recharge action to LoginNavigator.checkLogin as a ReChargeTarget instead of
        // opening it directly.
        LoginNavigator.checkLogin(getActivity(), new ReChargeTarget());
    }

    void onChannelClick(View view) {
        getActivity().startActivity(new Intent(getActivity(), ChannelInfoActivity.class));
    }

    void onHelpClick(View view) {
        WebViewActivity.open(getActivity(), ApiUrls.ENTRANCE_PAGE_URL, getString(R.string.j9), false);
    }

    void onSupportClick(View view) {
        UdeskSDKManager.getInstance().entryChat(getActivity());
    }

    @Override
    public void onVisibleChanged(boolean isVisible) {
        super.onVisibleChanged(isVisible);
        // Removing the task first keeps repeated visible calls from stacking a second quote loop,
        // and a hide call only stops it.
        TaskScheduler.getInstance().remove(refreshTask);
        if (isVisible) {
            TaskScheduler.getInstance().post(refreshTask);
            fetchTopNotice();

            loadExchangeRates();
            fetchBanners();
            fetchEntrances();
            refreshGuide();
        }
    }

    public void refreshGuide() {

        // The guide flag is stored per user id, so each account sees the guide until its own flag
        // is non-zero. Logged-out users never see it, and neither does anyone while the guide is
        // disabled.
        if (PreferenceUtils.getInt("user_config", "index_guide" + AccountHelper.getInstance().getUid(), 0) == 0
                && AccountHelper.getInstance().isLoggedIn()
                && GuideHelper.isGuideEnabled()) {
            getView().setGuideVisible(true);
        } else {
            getView().setGuideVisible(false);
        }
    }

    @Keep
    @Subscribe
    public void handleGuideLayout(GuideEvent event) {
        getView().setGuideVisible(event.isVisible());
    }

    private Runnable refreshTask = new Runnable() {
        @Override
        public void run() {
            // Removing itself first means that if the task was posted twice, only one future run
            // remains queued.
            TaskScheduler.getInstance().remove(this);
            fetchExchanges();
            // Repeats every ExchangeCodesManager.timeoutMillis until onVisibleChanged removes
            // it.
            TaskScheduler.getInstance().postDelayed(this, ExchangeCodesManager.timeoutMillis);
        }
    };

    private void fetchExchanges() {
        // Asks for the codes in R.array.m joined with commas, with lang zh_CN when the locale type
        // is 1 and en_US otherwise.
        final PostParams postParams =
                HttpRequestBuilder.post()
                        .url(ApiUrls.EXCHANGE_LIST_URL)
                        .put("currency2", "cny")
                        .put("codes", ToastUtils.join(
                                getResources().getStringArray(R.array.m), ","))
                        .put("userAgent", "M:exampleapp:phone:android")
                        .put("version", 231)
                        .put("deviceId", DeviceInfo.getDeviceId())
                        .put("lang", ExchangeCodesManager.getLocaleType(getActivity()) == 1 ? "zh_CN" : "en_US")
                        .build();

        NetworkClient.getInstance().request(postParams, ExchangeResponse.class,
                CallbackWrapper.wrap(getView(), new ResponseCallback<ExchangeResponse>() {

                    @Override
                    public void onSuccess(@NonNull ExchangeResponse response) {
                        super.onSuccess(response);
                        // A missing list leaves the current items, including placeholders,
                        // untouched.
                        if (response.getList() != null) {
                            final Set<String> finalSymbolSet = new HashSet<String>();
                            final Set<String> symbolSet = new HashSet<String>(Arrays.asList(symbols));

                            // Rebuilds the grid in response order, keeping only configured codes.
                            // A code seen for the first time uses its own price as the previous
                            // price, so it starts in the flat color; the next fetch compares
                            // against the cached price, so 100 followed by 101 shows as up.
                            exchangeItems.clear();
                            for (Exchange exchange : response.getList()) {
                                if (symbolSet.contains(exchange.getCode())) {
                                    Exchange cachedExchange = exchangeCache.get(exchange.getCode());

                                    Exchange default_exchange = cachedExchange == null ? exchange : cachedExchange;
                                    ExchangeItem exchangeItem = new ExchangeItem(exchange.getCode(),
                                            Double.valueOf(default_exchange.getCprice()),
                                            Double.valueOf(exchange.getCprice()),
                                            Double.valueOf(exchange.getOprice()));

                                    exchangeItems.add(exchangeItem);
                                    finalSymbolSet.add(exchange.getCode());
                                    exchangeCache.put(exchange.getCode(), exchange);
                                }
                            }

                            // Missing codes come back as placeholders at their index in symbols.
                            // For symbols A, B, C and a response of C then A, B is inserted at 1,
                            // giving C, B, A. The index never exceeds the list size, since the
                            // items already in it cover at least i positions.
                            int length = symbols.length;
                            for (int i = 0; i < length; i++) {
                                if (!finalSymbolSet.contains(symbols[i])) {
                                    exchangeItems.add(i, new ExchangeItem(symbols[i], -1, -1, -1));
                                }
                            }

                            exchangeAdapter.notifyDataSetChanged();
                        }
                    }

                }));
    }


    public void fetchTopNotice() {

        GetParams getParams = HttpRequestBuilder.get()
                .url(ApiUrls.TOP_NOTICE_URL)
                .put("userAgent", "M:exampleapp:phone:android")
                .put("version", 231)
                .put("deviceId", DeviceInfo.getDeviceId())
                .put("lang", ToastUtils.getLanguage())
                .build();

        NetworkClient.getInstance().request(getParams, TopNoticeResponse.class,
                CallbackWrapper.wrap(getView(), new ResponseCallback<TopNoticeResponse>() {
                    // A failed request clears the notice by passing an empty title and URL, the
                    // same as a response without a notice.
                    @Override
                    public void onFailure(@Nullable TopNoticeResponse response) {
                        super.onFailure(response);
                        IndexPresenter.this.getView().showTopNotice("", "");
                    }

                    @Override
                    public void onSuccess(@NonNull TopNoticeResponse response) {
                        super.onSuccess(response);
                        TopNotice topNotice = response.getTop_notice();
                        if (topNotice != null) {
                            IndexPresenter.this.getView().showTopNotice(topNotice.getTitle(), topNotice.getUrl());
                        } else {
                            IndexPresenter.this.getView().showTopNotice("", "");
                        }
                    }
                }));
    }

    private void loadExchangeRates() {
        // The load is composed with RxTransformers.bindToView on the view, and its errors are only
        // logged.
        ExchangeCodesManager.getInstance().loadCodes(ToastUtils.getLanguage())
                .compose(RxTransformers.bindToView(getView()))
                .subscribe(this::saveLocalCodes, throwable -> ErrorLogger.log(throwable));
    }

    /**
     * A non-empty saved order string is applied to the fresh code list; otherwise the list is
     * saved in the order it arrived.
     */
    void saveLocalCodes(List list) {
        String saveLocalCodesString =
                PreferenceUtils.getString("user_config", "config_local_code_string", "");

        if (!TextUtils.isEmpty(saveLocalCodesString)) {
            ExchangeCodesManager.restoreCodeOrder(getActivity(), list, saveLocalCodesString);
        } else {
            ExchangeCodesManager.saveCodes(getActivity(), list);
        }
    }

    public void fetchBanners() {

        GetParams.Builder builder = HttpRequestBuilder.get();
        // The timestamp changes on every call, so no two requests carry the same parameters.
        builder.url(ApiUrls.ACTIVITY_LIST_URL)
                .put("userAgent", "M:exampleapp:phone:android")
                .put("channel_name", "exampleco")
                .put("version", 231)
                .put("deviceId", DeviceInfo.getDeviceId())
                .put("lang", getLanguageCode())
                .put("type", "3")
                .put("timestamp", System.currentTimeMillis());

        // uid is sent only when the account has one.
        if (!TextUtils.isEmpty(AccountHelper.getInstance().getUid())) {
            builder.put("uid", AccountHelper.getInstance().getUid());
        }

        NetworkClient.getInstance().request(builder.build(),
                HomeActivityEntityResponse.class,
                CallbackWrapper.wrap(getView(), new ResponseCallback<HomeActivityEntityResponse>() {
                    @Override
                    public void onSuccess(@NonNull HomeActivityEntityResponse response) {
                        super.onSuccess(response);
                        List<HomeActivityEntity> adList = response.getAdList();
                        // The list is replaced, not merged, so a null ad list leaves it empty.
                        bannerList.clear();
                        if (adList != null) {
                            bannerList.addAll(adList);
                        }
                        bannerAdapter.notifyDataSetChanged();
                    }
                }));
    }

    private String getLanguageCode() {
        // Returns 1 when the default locale's language is zh and 2 otherwise; the initial zh_CN is
        // returned only if reading the locale throws.
        String langCode = "zh_CN";
        try {
            String language = Locale.getDefault().getLanguage();
            if ("zh".equals(language)) {
                langCode = "1";
            } else {
                langCode = "2";
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return langCode;
    }


    public void fetchEntrances() {
        // Skipped while offline; NetworkChangeReceiver marks the screen visible again when a
        // network comes back.
        if (PreferenceUtils.isNetworkAvailable(getActivity())) {
            GetParams.Builder builder = HttpRequestBuilder.get();
            builder.url(ApiUrls.BANNER_LIST_URL)
                    .put("type", "1")
                    .put("userAgent", "M:exampleapp:phone:android")
                    .put("channel_name", "exampleco")
                    .put("version", 231)
                    .put("deviceId", DeviceInfo.getDeviceId())
                    .put("lang", ToastUtils.getLanguage());

            if (!TextUtils.isEmpty(AccountHelper.getInstance().getUserId())) {
                builder.put("uId", AccountHelper.getInstance().getUserId());
            }

            NetworkClient.getInstance().request(builder.build(),
                    HomeActivityEntityResponse.class,
                    CallbackWrapper.wrap(getView(), new ResponseCallback<HomeActivityEntityResponse>() {
                        @Override
                        public void onSuccess(@NonNull HomeActivityEntityResponse response) {
                            super.onSuccess(response);
                            List<HomeActivityEntity> dataList = new ArrayList<>();
                            List<HomeActivityEntity> adlist = response.getAdList();
                            if (adlist != null) {
                                for (HomeActivityEntity activityEntity : adlist) {
                                    // Only entries whose isShow value is 0 are kept.
                                    if (activityEntity.getIsShow() == 0) {
                                        dataList.add(activityEntity);
                                    }
                                }
                            }

                            // An empty result is replaced by one blank HomeActivityEntity, so the
                            // pager always gets at least one entry and setBannerIndex gets at
                            // least 1.
                            if (dataList.size() == 0) {
                                dataList.add(new HomeActivityEntity());
                            }
                            entranceAdapter.setData(dataList);
                            entranceAdapter.notifyDataSetChanged();
                            IndexPresenter.this.getView().setBannerIndex(dataList.size());
                        }
                    }));
        }
    }

    class NetworkChangeReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Reads the active network from the application context on each connectivity
            // broadcast. When a network is available the presenter is marked user-visible again;
            // lost connections are ignored.
            ConnectivityManager mConnectivityManager = (ConnectivityManager) HuobiApplication.getAppContext().getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo networkInfo = mConnectivityManager.getActiveNetworkInfo();
            if (networkInfo != null && networkInfo.isAvailable()) {
                setUserVisible(true);
            }
        }
    }

    /**
     * Static and Serializable, so it holds no reference to the presenter. show hands openRecharge
     * to KycManager.checkKyc as its callback instead of opening the page itself.
     */
    public static class ReChargeTarget implements LoginTarget, Serializable {

        private static final long serialVersionUID = 5122842640653567570L;

        @Override
        public void show(Activity activity) {
            KycManager.getInstance().checkKyc(activity, () -> openRecharge(activity));
        }

        static void openRecharge(Activity activity) {
            // Opens the recharge page and records the deposit click with the home-page label.
            WebViewActivity.start(activity, ApiUrls.RECHARGE_PAGE_URL,
                    activity.getResources().getString(R.string.qn),
                    activity.getResources().getString(R.string.j9),
                    true
            );
            StatisticsManager.trackEventWithLabel(StatisticsEvent.EVENT_DEPOSIT_CLICK,
                    StatisticsKeys.typeKey, StatisticsKeys.homePage
            );
        }

        @Override
        public boolean allowTrader() {
            return false;
        }
    }

    /**
     * Contract the home screen implements: the presenter hands it adapters, the notice, guide
     * visibility and the banner count, and reads the banner pager from it.
     */
    public interface IndexView extends BaseView {

        void showTopNotice(String title, String url);

        void setExchangeAdapter(ListAdapter exchangeAdapter);

        void setBannerAdapter(ListAdapter bannerAdapter);

        void setEntranceAdapter(ListAdapter entranceAdapter);

        void setGuideVisible(boolean isVisible);

        void setBannerIndex(int size);

        RollPagerView getBannerView();
    }

}
