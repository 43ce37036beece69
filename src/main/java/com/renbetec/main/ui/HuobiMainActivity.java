/*
 * Main screen activity that implements the presenter's MainView: it holds the tab radio group, the
 * guide layer and the upgrade, notice and register dialogs, and passes user choices to
 * MainPresenter. The presenter comes from createPresenter and the view from getMainView, both open
 * to subclasses. onTabChecked maps a tab id to the presenter's show method, which calls back into
 * checkTab; checkTab detaches the listener while it selects so that selection does not come back
 * around. Dialog fields are cleared after each cancel so later calls can test them for null.
 * EventBus delivers night-mode and account events between onCreate and onDestroy.
 */
package com.renbetec.main.ui;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.annotation.Keep;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renbetec.account.event.AccountEvent;
import com.renbetec.activity.WebViewActivity;
import com.renbetec.app.BaseActivity;
import com.renbetec.baselib.mvp.ViewBase;
import com.renbetec.baselib.util.DisplayUtils;
import com.renbetec.cn.R;
import com.renbetec.constants.ApiUrls;
import com.renbetec.guide.GuideHelper;
import com.renbetec.index.bean.GuideEvent;
import com.renbetec.login.helper.AppExit;
import com.renbetec.main.presenter.MainPresenter;
import com.renbetec.account.helper.AccountHelper;
import com.renbetec.statistics.StatisticsEvent;
import com.renbetec.statistics.StatisticsManager;
import com.renbetec.trade.bean.TradeType;
import com.renbetec.utils.NightModeUtils;
import com.renbetec.utils.PreferenceUtils;
import com.renbetec.view.DialogUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class HuobiMainActivity extends BaseActivity implements MainPresenter.MainView {

    private RadioGroup tabGroup;
    private RadioButton homeTab;
    private RadioButton proTab;
    /**
     * Id of the tab last selected, by the user or through checkTab, and 0 before any; onTabChecked
     * ignores a change to the same id.
     */
    private int currentTabId = 0;


    private Dialog registerDialog;
    /**
     * Kept as a field so checkTab can detach and reattach the same listener instance.
     */
    private RadioGroup.OnCheckedChangeListener tabCheckedListener = TabCheckedListener.create(this);
    /**
     * Non-null only while an upgrade dialog is up; showUpgradeDialog, back press and the dialog's
     * own handlers cancel and clear it.
     */
    private AlertDialog upgradeDialog = null;
    private AlertDialog noticeDialog = null;
    private RelativeLayout guideLayout;


    @Override
    protected ViewBase getMvpView() {
        return getMainView();
    }

    @Override
    protected com.renbetec.baselib.mvp.BasePresenter getMvpPresenter() {
        return createPresenter();
    }

    /**
     * Hook for subclasses; getMvpPresenter returns whatever this builds, here a new MainPresenter
     * on each call.
     */
    protected MainPresenter createPresenter() {
        return new MainPresenter();
    }

    protected MainPresenter.MainView getMainView() {
        return this;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.b5;
    }

    @Override
    protected void initViews() {
        guideLayout = findViewById(R.id.jr);
        tabGroup = viewFinder.find(R.id.jj);
        homeTab = viewFinder.find(R.id.jk);
        proTab = viewFinder.find(R.id.jn);
    }

    @Override
    protected void initListeners() {
        tabGroup.setOnCheckedChangeListener(tabCheckedListener);

        this.findViewById(R.id.jt).setOnClickListener(GuideClickListener.create(this));

        this.findViewById(R.id.ju).setOnClickListener(GuideDialogListener.create(this));


    }

    /**
     * While logged out a tap does nothing.
     */
    void onGuideClick(View view) {
        if (AccountHelper.getInstance().isLogin()) {
            GuideHelper.showGuide(this, true);
        }
    }

    /**
     * The positive button does nothing; the negative callback writes 1 under the same per-user
     * "index_guide" key the presenter reads, so the layer is not offered again for that user,
     * hides it now and posts GuideEvent(false) to other subscribers.
     */
    void onGuideDialogShow(View view) {
        DialogUtils.show_twoButton_dialog(this, "", getString(R.string.k2), getString(R.string.v9), getString(R.string.t2), new DialogUtils.BtnClick_callback() {
            @Override
            public void onPositiveBtnClick() {

            }

            @Override
            public void onNagetiveBtnClick(String str) {
                PreferenceUtils.putInt("user_config", "index_guide" + AccountHelper.getInstance().getUserId(), 1);
                guideLayout.setVisibility(View.GONE);
                EventBus.getDefault().post(new GuideEvent(false));
            }
        });
    }

    /**
     * Re-selecting the current id returns early, so the same fragment is not switched again. The
     * trade tabs pass a bundle already carrying their trade type, which the presenter sets again.
     */
    void onTabChecked(RadioGroup group, int checkId) {
        if (currentTabId != checkId) {
            currentTabId = checkId;
        } else {
            return;
        }

        switch (checkId) {
            case R.id.jk:
                ((MainPresenter) getPresenter()).showIndexTab(null);
                break;
            case R.id.jl:
                ((MainPresenter) getPresenter()).showMarketTab(null);
                break;
            case R.id.jm:
                Bundle tradeBundle = new Bundle();
                tradeBundle.putString("key_trade_type", TradeType.BITEX.name());
                ((MainPresenter) getPresenter()).showBitexTradeTab(tradeBundle);
                break;
            case R.id.jn:
                Bundle proBundle = new Bundle();
                proBundle.putString("key_trade_type", TradeType.PRO.name());
                ((MainPresenter) getPresenter()).showProTradeTab(proBundle);
                break;
            case R.id.jo:
                ((MainPresenter) getPresenter()).showAccountTab(null);
                break;
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void onBackPressed() {
        // Any open upgrade dialog is cancelled and cleared before AppExit decides what back does.
        if (upgradeDialog != null) {
            upgradeDialog.cancel();
            upgradeDialog = null;
        }

        AppExit.handleBackPressed(this);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (this.getResources().getConfiguration().orientation ==
                Configuration.ORIENTATION_LANDSCAPE) {
        } else if (this.getResources().getConfiguration().orientation ==
                Configuration.ORIENTATION_PORTRAIT) {
        }
        boolean keyboardHidden = newConfig.hardKeyboardHidden == Configuration.HARDKEYBOARDHIDDEN_YES;
        if (keyboardHidden) {
        } else if (newConfig.hardKeyboardHidden == Configuration.HARDKEYBOARDHIDDEN_NO) {
        }
    }

    @Override
    public void showNoticeDialog(String title, String msgStr) {
        // A new dialog is built on each call and the field points at the newest; its button
        // cancels it and clears the field.
        noticeDialog = new AlertDialog.Builder(this, R.style.eh).create();
        noticeDialog.setTitle(title);
        noticeDialog.setMessage(msgStr);
        noticeDialog.setCanceledOnTouchOutside(true);
        noticeDialog.setButton(DialogInterface.BUTTON_POSITIVE,
                getResources().getString(R.string.uy),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (noticeDialog != null) {
                            noticeDialog.cancel();
                            noticeDialog = null;
                        }
                    }
                });
        noticeDialog.show();
    }

    @Override
    public void setMenuVisible(boolean visible) {
        // INVISIBLE rather than GONE keeps the indicator's space in the layout, so hiding it does
        // not shift its neighbours.
        viewFinder.find(R.id.jv).setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    public void showUpgradeDialog(final String type, boolean isForced, String title, String msgStr) {
        // Any earlier upgrade dialog is cancelled first, even when the new title or message is
        // empty and nothing else is shown. Labels depend on type: "upgrade", "action" and anything
        // else each get their own pair. Outside taps never close it, and a forced dialog has only
        // the positive button.
        if (upgradeDialog != null) {
            upgradeDialog.cancel();
            upgradeDialog = null;
        }
        if (TextUtils.isEmpty(title) || TextUtils.isEmpty(msgStr)) {
            return;
        }

        upgradeDialog = new AlertDialog.Builder(this, R.style.eh).create();
        upgradeDialog.setCanceledOnTouchOutside(false);
        View contentView = LayoutInflater.from(this).inflate(R.layout.d_, null);
        TextView msgView = contentView.findViewById(R.id.wq);
        upgradeDialog.setTitle(title);
        msgView.setText(msgStr);
        upgradeDialog.setView(contentView);

        int resIdPositive;
        int resIdNegative;
        if ("upgrade".equals(type)) {
            resIdPositive = R.string.xk;
            resIdNegative = R.string.xj;
        } else if ("action".equals(type)) {
            resIdPositive = R.string.xi;
            resIdNegative = R.string.ux;
        } else {
            resIdPositive = R.string.uy;
            resIdNegative = R.string.ux;
        }

        if (!isForced) { // forced upgrades get no cancel button
            upgradeDialog.setButton(DialogInterface.BUTTON_NEGATIVE,
                    getResources().getString(resIdNegative),
                    UpgradeDismissListener.create(this));
        }

        upgradeDialog.setButton(DialogInterface.BUTTON_POSITIVE,
                getResources().getString(resIdPositive),
                UpgradeConfirmListener.create(this, type));
        // Back on the dialog goes to onUpgradeKey with the same type.
        upgradeDialog.setOnKeyListener(UpgradeKeyListener.create(this, type));
        upgradeDialog.show();
    }

    void onUpgradeDismiss(DialogInterface dialog, int which) {
        if (upgradeDialog != null) {
            upgradeDialog.cancel();
            upgradeDialog = null;
        }
    }

    void onUpgradeConfirm(String type, DialogInterface dialog, int whichButton) {
        // The dialog is closed before handleAction, which may end the process for an upgrade.
        if (upgradeDialog != null) {
            upgradeDialog.cancel();
            upgradeDialog = null;
        }

        ((MainPresenter) getPresenter()).handleAction(type);
    }

    /**
     * A first Back press (repeat count 0) acts like confirm: it closes the dialog and runs
     * handleAction, so a forced dialog with no cancel button still leads to the same action.
     * Returning false leaves the key event unconsumed for the dialog's own handling.
     */
    boolean onUpgradeKey(String type, DialogInterface dialog, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            if (upgradeDialog != null) {
                upgradeDialog.cancel();
                upgradeDialog = null;
            }
            ((MainPresenter) getPresenter()).handleAction(type);
        }
        return false;
    }

    @Override
    public void setTabsVisibility(int visibility) {
        // Only the buttons held in homeTab and proTab change; the other tabs stay visible.
        homeTab.setVisibility(visibility);
        proTab.setVisibility(visibility);
    }

    @Override
    public void checkTab(int tabId) {
        // The listener is removed while checking so this programmatic selection does not reach
        // onTabChecked and switch fragments again; currentTabId is updated so a later tap on the
        // same tab is ignored.
        tabGroup.setOnCheckedChangeListener(null);
        tabGroup.check(tabId);
        currentTabId = tabId;
        tabGroup.setOnCheckedChangeListener(tabCheckedListener);
    }

    @Override
    public void setGuideVisible(boolean visible) {
        guideLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void showRegisterDialog() {
        // A new dialog is built only when none is showing, so repeated onResume calls do not stack
        // copies. It fills the screen because the inflated root's layout params are set to the
        // display size, and outside taps do not close it.
        if (registerDialog == null || !registerDialog.isShowing()) {
            registerDialog = new Dialog(this, R.style.en);
            ViewGroup viewGroup = (ViewGroup) LayoutInflater.from(this).inflate(R.layout.iy, null);
            registerDialog.setContentView(viewGroup);
            registerDialog.setCanceledOnTouchOutside(false);

            viewGroup.getLayoutParams().width = DisplayUtils.getScreenWidth();
            viewGroup.getLayoutParams().height = DisplayUtils.getScreenHeight();
            viewGroup.setLayoutParams(viewGroup.getLayoutParams());


            registerDialog.findViewById(R.id.ai5).setOnClickListener(RegisterClickListener.create(this));

            registerDialog.findViewById(R.id.ai6).setOnClickListener(DismissClickListener.create(this));

            registerDialog.show();
        }
    }

    void onRegisterClick(View v) {
        // Opens the registration page, closes the dialog, logs the click and records the window as
        // shown so onResume stops offering it.
        WebViewActivity.start(this, ApiUrls.REGISTER_URL, "", "", false);
        registerDialog.dismiss();
        StatisticsManager.onEvent(this, StatisticsEvent.EVENT_HOME_DIALOG_REGIST_CLICK);
        ((MainPresenter) getPresenter()).markRegisterWindowShown();
    }

    void onRegisterDismiss(View v) {
        // Records the window as shown, so closing it this way also stops onResume from offering it
        // again.
        registerDialog.dismiss();
        ((MainPresenter) getPresenter()).markRegisterWindowShown();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // setIntent is not called, so getIntent() still returns the launch intent; the new intent
        // goes straight to the presenter.
        super.onNewIntent(intent);
        ((MainPresenter) getPresenter()).handleIntent(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered after super.onCreate and unregistered before super.onDestroy, so events
        // arrive only while the activity exists.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    @Keep
    public void onNightModeChanged(NightModeUtils.ModeChangedEvent event) {
        // recreate rebuilds the activity so the new mode's resources are used; @Keep stops the
        // build from stripping this subscriber, which nothing calls directly.
        recreate();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    @Keep
    public void onEvent(AccountEvent event) {
        // Any account event shows the home and pro buttons again, whatever it carries; onResume
        // hides them again while the account is restricted.
        setTabsVisibility(View.VISIBLE);
    }
}
