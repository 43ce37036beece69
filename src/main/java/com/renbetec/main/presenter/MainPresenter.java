/*
 * Drives the main screen: it picks which tab fragment is shown, routes launch and new intents, and
 * asks the server whether an upgrade prompt or notice should appear. attachView runs the
 * network-gated update request and then routes the activity's launch intent, while later intents
 * come in through handleIntent. Each show*Tab method first tells the view whether the guide layer
 * shows and which tab to check, then switchFragment hides every fragment and shows the one tagged
 * by its class name, remembering it in currentFragment for onResume. Fields from a successful
 * update response are kept so that handleAction, called back from the view's upgrade dialog, can
 * open the stored action URL. One-off prompts are tracked in the "user_config" preferences.
 */
package com.renbetec.main.presenter;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.renbetec.account.fragment.AccountFragment;
import com.renbetec.account.helper.AccountHelper;
import com.renbetec.account.helper.SecurityHelper;
import com.renbetec.app.BaseView;
import com.renbetec.app.device.DeviceInfo;
import com.renbetec.baselib.core.BaseCoreActivity;
import com.renbetec.baselib.mvp.BasePresenter;
import com.renbetec.baselib.network.NetworkClient;
import com.renbetec.baselib.network.callback.CallbackWrapper;
import com.renbetec.baselib.network.params.GetParams;
import com.renbetec.baselib.util.SpUtils;
import com.renbetec.cn.R;
import com.renbetec.constants.ApiUrls;
import com.renbetec.constants.AppLinks;
import com.renbetec.entity.UpdateResponse;
import com.renbetec.guide.GuideHelper;
import com.renbetec.homemarket.ui.MarketTabPage;
import com.renbetec.index.ui.IndexFragment;
import com.renbetec.login.helper.AppExit;
import com.renbetec.login.helper.LoginNavigator;
import com.renbetec.network.HttpRequestBuilder;
import com.renbetec.network.callback.ResponseCallback;
import com.renbetec.trade.asset.TradeSettingsStore;
import com.renbetec.trade.bean.TradeType;
import com.renbetec.trade.ui.TradeFragment;
import com.renbetec.utils.ApkUpgradeUtils;
import com.renbetec.utils.ChannelUtils;
import com.renbetec.utils.NetworkStatus;
import com.renbetec.utils.NightModeUtils;
import com.renbetec.utils.PreferenceUtils;
import com.renbetec.utils.ToastUtils;

public class MainPresenter extends BasePresenter<MainPresenter.MainView> {

    /**
     * Set once a success or an error comes back, after which requestUpdate returns at once for the
     * life of this presenter; a failure response leaves it false, so a later checkNetworkAndUpdate
     * call asks again.
     */
    private boolean updateChecked = false;
    /**
     * Fragment last shown by switchFragment, null before the first switch; onResume checks its
     * type to decide where a restricted account is moved.
     */
    private Fragment currentFragment = null;

    /**
     * Message type from the last successful update response, used there to pick the dialog;
     * handleAction takes its type as a parameter that shadows this field.
     */
    private String msgType = "";
    /**
     * Action URL from the last successful update response; handleAction opens it for non-upgrade
     * types and does nothing while it is null or empty.
     */
    private String actionUrl = "";

    private boolean tabVisible = false;

    /**
     * Implemented by the main activity; setTabsVisibility takes a View visibility constant such as
     * View.GONE, and showUpgradeDialog's type is the server's message type.
     */
    public interface MainView extends BaseView {
        void setTabsVisibility(int visibility);

        void checkTab(int tabId);

        void showUpgradeDialog(String type, boolean isForced, String title, String content);

        void showNoticeDialog(String title, String content);

        void setGuideVisible(boolean show);

        void showRegisterDialog();

        void setMenuVisible(boolean visible);

    }

    /**
     * super.attachView runs first so getActivity and getUI return the attached objects the next
     * two calls use; the update check starts before the launch intent is routed.
     */
    @Override
    public void attachView(BaseCoreActivity activity, MainView base) {
        super.attachView(activity, base);

        checkNetworkAndUpdate();

        handleIntent(getActivity().getIntent());
    }

    /**
     * Offline, it only shows a toast and sends nothing, so calling it again later retries; online,
     * the update request is skipped for the one channel literal compared here.
     */
    public void checkNetworkAndUpdate() {
        if (!NetworkStatus.isConnected(getActivity())) {
            ToastUtils.show(getActivity(), R.string.xf);
            return;
        }

        if (!ChannelUtils.getChannel().equals("google")) {
            requestUpdate();
        }
    }

    /**
     * True until markRegisterWindowShown stores true under the same key; with the default false,
     * onResume offers the register dialog on every resume until the user taps one of its buttons.
     */
    private boolean shouldShowRegisterWindow() {
        String REGSITER_WINDOW_SHOWED = "register_window_showed";
        return !SpUtils.getBoolean("user_config", REGSITER_WINDOW_SHOWED, false);
    }

    public void markRegisterWindowShown() {
        String REGSITER_WINDOW_SHOWED = "register_window_showed";
        SpUtils.putBoolean("user_config", REGSITER_WINDOW_SHOWED, true);
    }

    /**
     * Night mode is applied to the activity first; then every fragment the manager holds is hidden
     * and only the one for clz is shown, so exactly one tab page is visible after the commit.
     * commitAllowingStateLoss does not throw when the activity's state was already saved, though
     * such a switch may be lost on restore.
     */
    private void switchFragment(Class clz, Bundle bundle) {
        NightModeUtils.getInstance().apply(getActivity());
        FragmentManager fm = getActivity().getSupportFragmentManager();
        // An earlier switch still pending is done first, so its fragment is found by its tag.
        fm.executePendingTransactions();
        FragmentTransaction fts = fm.beginTransaction();
        if (fm.getFragments() != null) {
            for (Fragment fragment : fm.getFragments()) {
                if (fragment != null) {
                    fts.hide(fragment);
                }
            }
        }

        // The class name is both the lookup key and the tag used in the add below, so one tab
        // class maps to one tag; the bundle is passed through to obtainFragment.
        Fragment fragment = getActivity().obtainFragment(clz.getName(), bundle, clz.getName());
        if (!fragment.isAdded()) {
            fts.add(R.id.jp, fragment, clz.getName());
        }
        // Recorded before the commit so onResume sees the page this call made current.
        currentFragment = fragment;
        fts.show(fragment).commitAllowingStateLoss();
    }

    /**
     * Sends a GET with app, device, language and channel fields; the response handling below
     * decides the download URL, the menu indicator and which dialog, if any, the view shows.
     */
    public void requestUpdate() {
        if (updateChecked) {
            return;
        }

        GetParams params = HttpRequestBuilder.getParamsBuilder()
                .url(ApiUrls.UPDATE_URL)
                .param("a", "update")
                .param("agent", "android")
                .param("version", 231)
                .param("deviceId", DeviceInfo.getDeviceId())
                .param("userAgent", "M:exampleapp:phone:android")
                .param("lang", ToastUtils.getLanguage())
                .param("utm_source", ChannelUtils.UTM_SOURCES.get(ChannelUtils.getChannel()))
                .param("phOS", DeviceInfo.getPhoneOs())
                .param("phName", DeviceInfo.getPhoneName())
                .build();

        NetworkClient.getInstance().request(params,
                UpdateResponse.class,
                CallbackWrapper.wrap(getUI(),
                        new ResponseCallback<UpdateResponse>() {
                            @Override
                            public void onSuccess(@NonNull UpdateResponse response) {
                                super.onSuccess(response);
                                updateChecked = true;

                                msgType = response.getMsgtype();
                                actionUrl = response.getActionurl();

                                String downloadUrl = response.getDownloadurl();
                                String title = response.getTitle();
                                String content = response.getContent();
                                String noticeTitle = response.getNotice_title();
                                String noticeContent = response.getNotice_content();

                                // Compared with the same 231 sent as version: a server
                                // version_code of 231 or lower clears the download URL and resets
                                // the popup counter to 0, so a later newer version counts from
                                // zero; 232 stores downloadUrl instead.
                                if (response.getVersion_code() <= 231) {
                                    ApkUpgradeUtils.setDownloadUrl(null);
                                    SpUtils.putInt("user_config", "config_app_upgrade_count", 0);
                                } else {
                                    ApkUpgradeUtils.setDownloadUrl(downloadUrl);
                                }

                                // A positive service_check shows only the notice dialog and skips
                                // the menu indicator and the upgrade prompt for this response.
                                if (response.getService_check() > 0) {
                                    getUI().showNoticeDialog(noticeTitle, noticeContent);
                                } else {
                                    getUI().setMenuVisible(ApkUpgradeUtils.hasUpgrade());
                                    // shouldPopup runs first and may advance the daily counter
                                    // even when an "upgrade" message then shows nothing because no
                                    // download URL is held; other message types show the dialog
                                    // whenever shouldPopup agrees, forced when force_upgrade is 1.
                                    if (shouldPopup(response)) {
                                        if ("upgrade".equals(msgType)) {
                                            if (ApkUpgradeUtils.hasUpgrade()) {
                                                getUI().showUpgradeDialog(msgType, response.getForce_upgrade() == 1, title, content);
                                            }
                                        } else {
                                            getUI().showUpgradeDialog(msgType, response.getForce_upgrade() == 1, title, content);
                                        }
                                    }
                                }
                            }

                            @Override
                            public void onFailure(@Nullable UpdateResponse response) {
                                super.onFailure(response);
                            }

                            @Override
                            public void onError(Throwable t) {
                                super.onError(t);
                                if (!updateChecked) {
                                    updateChecked = true;
                                }
                            }
                        }));

    }

    // Forced upgrades always pop up; others at most once a day, up to the server's tip count.
    private boolean shouldPopup(UpdateResponse response) {
        // An is_popup of zero or less vetoes the popup, forced upgrades included.
        if (response.getIs_popup() <= 0) {
            return false;
        }

        boolean popup = false;
        if (response.getForce_upgrade() == 1) {
            popup = true;
        } else {
            // Example: stored time 1000, now 90000; 89000 is at least 86400, so 90000 is saved
            // whether or not a popup follows, and with a stored count of 1 against tip_count_sum 3
            // the count becomes 2 and the dialog pops; at count 3 nothing pops until the server
            // raises the sum or the count is reset.
            long time = ToastUtils.currentTimeSeconds();
            if (time - PreferenceUtils.getLong("user_config", "config_app_upgrade_time", 0)
                    >= 24 * 60 * 60) {
                PreferenceUtils.putLong("user_config", "config_app_upgrade_time", time);
                int configTipCount = SpUtils.getInt("user_config", "config_app_upgrade_count",
                        0);
                if (configTipCount < response.getTip_count_sum()) {
                    popup = true;
                    configTipCount++;
                    SpUtils.putInt("user_config", "config_app_upgrade_count", configTipCount);
                }
            }
        }

        return popup;
    }


    /**
     * Called from the view's upgrade dialog with the type it was shown with. For "upgrade" with a
     * download URL held, it opens that link and then ends the process with System.exit(0); without
     * one it does nothing. Any other type opens the actionUrl saved from the last update response.
     */
    public void handleAction(String msgType) {
        if ("upgrade".equals(msgType)) {
            if (ApkUpgradeUtils.hasUpgrade()) {
                AppLinks.open(getActivity(), ApkUpgradeUtils.getDownloadUrl());
                System.exit(0);
            }
        } else if (actionUrl != null && !actionUrl.equals("")) {
            AppLinks.open(getActivity(), actionUrl);
        }
    }

    /**
     * Per-user flag under "index_guide" plus the user id; 0 means the guide was not dismissed, and
     * the activity writes 1 when it is. Only logged-in users are considered, and GuideHelper has
     * the final say.
     */
    private boolean shouldShowIndexGuide() {
        int value = PreferenceUtils.getInt("user_config", "index_guide" + AccountHelper.getInstance().getUserId(),
                0);
        if (value == 0 && AccountHelper.getInstance().isLogin()) {
            return GuideHelper.shouldShowGuide();
        }
        return false;
    }

    /**
     * Only the index tab can show the guide layer; every other show method hides it.
     */
    public void showIndexTab(Bundle bundle) {
        getUI().setGuideVisible(shouldShowIndexGuide());
        getUI().checkTab(R.id.jk);
        switchFragment(IndexFragment.class, bundle);

    }

    public void showMarketTab(Bundle bundle) {
        getUI().setGuideVisible(false);
        getUI().checkTab(R.id.jl);
        switchFragment(MarketTabPage.class, bundle);
    }

    public void showAccountTab(Bundle bundle) {
        getUI().setGuideVisible(false);
        getUI().checkTab(R.id.jo);
        switchFragment(AccountFragment.class, bundle);

    }

    /**
     * A null bundle becomes a new one; the trade type key is overwritten with BITEX either way, so
     * a caller's bundle is modified in place and one carrying PRO still opens the bitex type.
     */
    public void showBitexTradeTab(Bundle bundle) {
        getUI().setGuideVisible(false);
        if (bundle == null) {
            bundle = new Bundle();
        }
        bundle.putString("key_trade_type", TradeType.BITEX.name());
        getUI().checkTab(R.id.jm);
        switchFragment(TradeFragment.class, bundle);
    }

    /**
     * Same as the bitex tab but with PRO written into the bundle, which replaces any type the
     * caller set.
     */
    public void showProTradeTab(Bundle bundle) {
        getUI().setGuideVisible(false);
        getUI().checkTab(R.id.jn);
        if (bundle == null) {
            bundle = new Bundle();
        }
        bundle.putString("key_trade_type", TradeType.PRO.name());
        getUI().checkTab(R.id.jn);
        switchFragment(TradeFragment.class, bundle);
    }

    /**
     * An exit flag in the extras wins over everything. Other non-launcher actions pick a tab: the
     * two trade actions first store the intent's symbolId, null when absent, for their trade type
     * and then pass the extras on; an unknown action leaves the screen unchanged.
     */
    public void handleIntent(Intent intent) {
        if (intent != null && intent.getExtras() != null &&
                intent.getBooleanExtra("flag_exit", false)) {
            AppExit.exit(getActivity());
        } else if (intent != null && intent.getAction() != null && !Intent.ACTION_MAIN.equals(intent.getAction())) {
            switch (intent.getAction()) {
                case "com.renbetec.trade":
                    TradeSettingsStore.getInstance()
                            .setSymbolId(TradeType.BITEX, intent.getStringExtra("symbolId"));
                    showBitexTradeTab(intent.getExtras());
                    break;
                case "com.renbetec.pro":
                    TradeSettingsStore.getInstance()
                            .setSymbolId(TradeType.PRO, intent.getStringExtra("symbolId"));
                    showProTradeTab(intent.getExtras());
                    break;
                case "com.renbetec.account":
                    showAccountTab(intent.getExtras());
                    break;
                default:
                    break;
            }
        } else {
            // With no action (or the launcher's), restricted accounts get the account tab with the
            // other tabs hidden.
            // All others land on the index tab.
            if (!AccountHelper.getInstance().isRestricted()) {
                showIndexTab(null);
            } else {
                getUI().setTabsVisibility(View.GONE);
                showAccountTab(null);
                switchFragment(AccountFragment.class, intent.getExtras());
            }
        }
    }

    /**
     * When security is enabled and LoginNavigator reports that it navigated (true), the rest is
     * skipped, including the register dialog and tab visibility.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (SecurityHelper.getInstance().isEnabled()) {
            if (LoginNavigator.checkAndNavigate(getActivity(), null)) {
                return;
            }
        }

        if (shouldShowRegisterWindow()) {
            getUI().showRegisterDialog();
        }
        // Restricted accounts are moved off the index tab and onto the bitex trade tab, and the
        // home and pro tabs are hidden; they show again once the account is no longer restricted.
        if (AccountHelper.getInstance().isRestricted()) {
            if (!tabVisible) {
                // An index page is replaced by the account tab and a trade page by the bitex trade
                // tab, which also forces a pro trade page to the bitex type; any other page stays
                // as it is.
                if (currentFragment instanceof IndexFragment) {
                    this.showAccountTab(null);
                } else if (currentFragment instanceof TradeFragment) {
                    this.showBitexTradeTab(null);
                }
                getUI().setTabsVisibility(View.GONE);
            }
        } else if (!tabVisible) {
            getUI().setTabsVisibility(View.VISIBLE);
        }
    }
}
