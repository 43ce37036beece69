/*
 * Hosts a trade screen with a three-tab bar, a title, an exchange popup and a sort icon, all
 * driven by a TradePresenter that it creates and serves as the view for. A tab change recolours
 * the selected text and goes to the presenter's selectTab, while setTitle, showFragment and
 * showPage let the presenter update the screen. loadExchangeList, reached from onExchangeClick,
 * subscribes ExchangeListAction to the presenter's exchange codes and shows them in a reusable
 * popup whose picks go to selectExchange. The fragment also records the app bar offset, and it
 * hooks a global layout listener onto the activity's content view, with checkKeyboardVisibility
 * reporting keyboard show and hide changes to a registered KeyboardListener.
 */
package com.renbetec.trade.ui;

import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renbetec.app.BaseFragment;
import com.renbetec.baselib.mvp.FragmentPresenter;
import com.renbetec.baselib.mvp.ViewBase;
import com.renbetec.cn.R;
import com.renbetec.entity.ExchangeCodes;
import com.renbetec.network.rx.ActionSubscriber;
import com.renbetec.trade.presenter.TradePresenter;
import com.renbetec.utils.ToastUtils;
import com.renbetec.view.CustomPopupListWindow;

import java.util.List;

public class TradeFragment extends BaseFragment implements AppBarLayout.OnOffsetChangedListener,
        TradePresenter.TradeView, TradeSpotView, CustomPopupListWindow.OnPopClickListener {
    private TextView titleText;
    private ImageView filterIcon;
    private TabLayout tabLayout;
    private LinearLayout filterLayout;
    private ImageView sortIcon;
    private RelativeLayout popupAnchor;

    private CustomPopupListWindow popupWindow;
    private AppBarLayout appBarLayout;
    /**
     * Latest offset from the app bar: 0 when fully expanded and negative as it collapses. Read
     * through getVerticalOffset.
     */
    private int verticalOffset;

    /**
     * Set only by showFragment; onKeyDown forwards keys to it when it is a TradeSpotView.
     */
    private Fragment currentFragment;

    private KeyboardListener keyboardListener;
    /**
     * Last computed keyboard state; checkKeyboardVisibility notifies the listener only when a new
     * result differs from it.
     */
    private boolean keyboardVisible = false;

    /**
     * First child of the activity's content frame, found in registerKeyboardListener; if that
     * frame is missing or empty it stays null and no layout listener is added or removed.
     */
    private View contentView = null;

    /**
     * One instance per fragment, so the same object can be removed in onDestroyView and removed
     * again before being re-added in registerKeyboardListener.
     */
    private ViewTreeObserver.OnGlobalLayoutListener layoutListener = KeyboardLayoutListener.create(this);

    @Override
    protected FragmentPresenter onCreatePresenter() {
        return createPresenter();
    }

    @Override
    protected ViewBase buildPresenterView() {
        return getPresenterCallback();
    }

    /**
     * Protected hook: a subclass can hand the presenter a different TradeView.
     */
    protected TradePresenter.TradeView getPresenterCallback() {
        return this;
    }

    /**
     * Protected hook for supplying another TradePresenter; onCreatePresenter goes through it.
     */
    protected TradePresenter createPresenter() {
        return new TradePresenter();
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dz, container, false);
    }

    @Override
    protected void initViews() {
        super.initViews();

        tabLayout = (TabLayout) viewFinder.findView(R.id.a18);
        // The order of the tabs fixes positions 0, 1 and 2, which onTabSelected colours and which
        // selectTab and showPage receive.
        tabLayout.addTab(tabLayout.newTab().setText(R.string.uk));
        tabLayout.addTab(tabLayout.newTab().setText(R.string.tq));
        tabLayout.addTab(tabLayout.newTab().setText(R.string.x0));

        titleText = (TextView) viewFinder.findView(R.id.id);

        filterIcon = (ImageView) viewFinder.findView(R.id.hr);
        filterLayout = (LinearLayout) viewFinder.findView(R.id.ic);
        sortIcon = (ImageView) viewFinder.findView(R.id.hs);
        popupAnchor = (RelativeLayout) viewFinder.findView(R.id.ho);
        appBarLayout = (AppBarLayout) viewFinder.findView(R.id.jg);

        // TabLayout selects the first tab as soon as it is added, so these starting colours match
        // what onTabSelected gives position 0.
        tabLayout.setTabTextColors(ContextCompat.getColor(getContext(), R.color.c2),
                ContextCompat.getColor(getContext(), R.color.b));
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The first tab was already selected when it was added, so select() here counts as a
        // reselect, which onTabReselected ignores; the direct selectTab(0) call is what tells the
        // presenter the starting tab.
        tabLayout.getTabAt(0).select();
        ((TradePresenter) getPresenter()).selectTab(0);
    }

    @Override
    public void onDestroyView() {
        if (contentView != null) {
            // The content view belongs to the activity and outlives this fragment's views, so
            // removing the listener stops later layout passes from reaching this fragment.
            contentView.getViewTreeObserver().removeGlobalOnLayoutListener(layoutListener);
        }
        super.onDestroyView();
    }

    @Override
    protected void initListeners() {
        appBarLayout.addOnOffsetChangedListener(this);

        tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Normal text keeps colour c2 and the selected colour follows position (0 uses b,
                // 1 uses a, any other fw); the presenter is told only after recolouring.
                if (tab.getPosition() == 0) {
                    tabLayout.setTabTextColors(ContextCompat.getColor(getContext(), R.color.c2),
                            ContextCompat.getColor(getContext(), R.color.b));
                } else if (tab.getPosition() == 1) {
                    tabLayout.setTabTextColors(ContextCompat.getColor(getContext(), R.color.c2),
                            ContextCompat.getColor(getContext(), R.color.a));
                } else {
                    tabLayout.setTabTextColors(ContextCompat.getColor(getContext(), R.color.c2),
                            ContextCompat.getColor(getContext(), R.color.fw));
                }
                ((TradePresenter) getPresenter()).selectTab(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        filterLayout.setOnClickListener(FilterClickListener.create(this));

        sortIcon.setOnClickListener(SortClickListener.create(this));

        // Reads the activity's window to find the content view, so it needs the fragment to be
        // attached.
        registerKeyboardListener();
    }

    void onExchangeClick(View view) {
        loadExchangeList();
    }

    void onSearchClick(View view) {
        ((TradePresenter) getPresenter()).openMarket();
    }

    public void setKeyboardListener(KeyboardListener keyboardListener) {
        this.keyboardListener = keyboardListener;
    }

    private void registerKeyboardListener() {
        // find root frame layout
        ViewGroup parent = getActivity()
                .getWindow()
                .getDecorView()
                .findViewById(android.R.id.content);

        // get first child view
        if (parent != null && parent.getChildCount() > 0) {
            contentView = parent.getChildAt(0);
        }

        // register listener
        if (contentView != null) {
            // Removing first leaves a single registration if this runs more than once; otherwise
            // the observer would hold and call the listener twice.
            contentView.getViewTreeObserver().removeGlobalOnLayoutListener(layoutListener);
            contentView.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
        }
    }

    void checkKeyboardVisibility() {
        Rect rect = new Rect();
        // Needs contentView from registerKeyboardListener; the visible frame leaves out the area
        // the keyboard covers.
        contentView.getWindowVisibleDisplayFrame(rect);
        int screenHeight = contentView.getRootView().getHeight();

        // the keyboard counts as shown once it hides more than a fifth of the screen
        int keypadHeight = screenHeight - (rect.bottom - rect.top);
        boolean oldValue = keyboardVisible;
        // Example: a root height of 1920 and a visible frame from 72 to 1100 give 1920 - 1028 =
        // 892, above 1920 / 5 = 384, so the keyboard is visible; a frame from 72 to 1920 leaves
        // 72, so it is not.
        keyboardVisible = (keypadHeight > screenHeight / 5);

        // Only a change of state is reported, so repeated layout passes while the keyboard stays
        // up produce a single callback.
        if (oldValue != keyboardVisible && keyboardListener != null) {
            keyboardListener.onKeyboardChanged(keyboardVisible);
        }
    }

    protected void loadExchangeList() {
        ((TradePresenter) getPresenter())
                .getExchangeCodes()
                .subscribe(ActionSubscriber.create(ExchangeListAction.create(this)));
    }

    void showExchangeList(List<ExchangeCodes> list) {
        // A null or empty list shows a toast instead of the popup.
        if (list != null && !list.isEmpty()) {
            // The popup is built on first use and then reused, with this fragment as its click
            // listener.
            if (popupWindow == null) {
                popupWindow = new CustomPopupListWindow(getActivity(), this);
            }

            popupWindow.showListView(popupAnchor);
            // Passes the presenter's current code to the popup along with the new list, before
            // asking it to redraw.
            popupWindow.setSymbolCode(((TradePresenter) getPresenter()).getCurrentCode());
            popupWindow.setListData(list);
            popupWindow.notifyDataSetChanged();
        } else {
            ToastUtils.showToast(getActivity(), R.string.o4);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Keys go to the current child only when it is a TradeSpotView; otherwise false reports
        // the key as not handled.
        if (currentFragment != null && currentFragment instanceof TradeSpotView) {
            return ((TradeSpotView) currentFragment).onKeyDown(keyCode, event);
        }
        return false;
    }

    @Override
    public void onOffsetChanged(AppBarLayout layout, int offset) {
        verticalOffset = offset;
    }

    @Override
    public void setTitle(String title) {
        titleText.setText(title);
    }

    @Override
    public void showFragment(Fragment fragment) {
        // Only stores the reference used by getCurrentFragment and onKeyDown; no fragment
        // transaction happens here.
        currentFragment = fragment;
    }

    @Override
    public Fragment getCurrentFragment() {
        return currentFragment;
    }

    @Override
    public void showPage(int position) {
        // Selecting a tab runs onTabSelected, which recolours it and calls the presenter's
        // selectTab, unless that tab is already selected.
        tabLayout.getTabAt(position).select();
    }

    @Override
    public void onPopClickListenerAction(ExchangeCodes codeSymbol) {
        // Dismissing the popup and resetting the filter icon happen only if the popup was ever
        // built; selectExchange runs either way.
        if (popupWindow != null) {
            popupWindow.dismiss();
            filterIcon.setBackgroundResource(R.drawable.tt);
        }
        ((TradePresenter) getPresenter()).selectExchange(codeSymbol);
    }

    public AppBarLayout getAppBarLayout() {
        return appBarLayout;
    }

    public int getVerticalOffset() {
        return verticalOffset;
    }

    /**
     * Callback used by checkKeyboardVisibility: it gets true when the keyboard turns visible and
     * false when it hides.
     */
    public interface KeyboardListener {
        void onKeyboardChanged(boolean visible);
    }
}
