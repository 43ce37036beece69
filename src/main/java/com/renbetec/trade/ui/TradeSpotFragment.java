/*
 * Drives a spot-trading order screen: it binds the form views, forwards every input, seek-bar, tab
 * and button event to TradeSpotPresenter, and exposes setters and getters through which the
 * presenter redraws the form. Control starts in initViews, which binds views and builds tab data,
 * and continues in initListeners, which wires the text watchers, the pull-to-refresh handler and
 * the parent TradeFragment's keyboard callback. The presenter then calls back methods such as
 * showOrderRange, updateOrderInfo and setLoading. These switch between limitPanel (tabs 0 and 1)
 * and marketPanel (other tabs), recolour the form for buy or sell, and show or hide the logged-out
 * prompt. Dialogs, the tooltip popup and the refresh header are created lazily and kept in fields
 * so they can be reused or dismissed later.
 */
package com.renbetec.trade.ui;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.flyco.tablayout.CommonTabLayout;
import com.renbetec.account.helper.AccountHelper;
import com.renbetec.activity.WebViewActivity;
import com.renbetec.app.BaseFragment;
import com.renbetec.app.HuobiApplication;
import com.renbetec.baselib.mvp.PresenterBase;
import com.renbetec.baselib.mvp.ViewBase;
import com.renbetec.baselib.ui.adapter.ListAdapter;
import com.renbetec.baselib.util.DisplayUtils;
import com.renbetec.cn.R;
import com.renbetec.constants.ApiUrls;
import com.renbetec.entity.TabEntity;
import com.renbetec.homemarket.manager.ExchangeCodesManager;
import com.renbetec.login.helper.LoginNavigator;
import com.renbetec.trade.bean.TradeType;
import com.renbetec.trade.presenter.TradeSpotPresenter;
import com.renbetec.ui.dialog.TipsInputDialog;
import com.renbetec.utils.ActivityResultUtils;
import com.renbetec.utils.CoinPrecisionUtils;
import com.renbetec.utils.NumberUtils;
import com.renbetec.utils.PreferenceUtils;
import com.renbetec.utils.PtrUtils;
import com.renbetec.utils.SoftInputUtils;
import com.renbetec.utils.SymbolUtils;
import com.renbetec.utils.ToastUtils;
import com.renbetec.view.AddAndSubView;
import com.renbetec.view.DialogUtils;
import com.renbetec.view.MyNestedScrollView;
import com.renbetec.view.PopWindow;
import com.renbetec.view.PtrCustomHeader;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.math.BigDecimal;
import java.util.ArrayList;

import static android.view.View.GONE;

/**
 * Implements both TradeSpotPresenter.TradeSpotView and TradeView, and getViewListener returns
 * this, so every presenter callback lands directly on the overrides below.
 */
public class TradeSpotFragment extends BaseFragment implements View.OnClickListener, TradeSpotPresenter.TradeSpotView, TradeView {
    private AddAndSubView amountAddSub;
    private MyNestedScrollView scrollView;
    private CommonTabLayout tabLayout;
    private CommonTabLayout sideTabLayout;
    private RelativeLayout balanceLayout;
    private TextView titleText;
    private TextView balanceText;
    private AddAndSubView totalAddSub;
    private TextView feeHintText;
    private Button submitButton;
    private EditText amountInput;
    private EditText totalInput;
    private TextView totalText;
    private AddAndSubView priceAddSub;
    /**
     * Stays null until the first setHintVisible(true), which builds it through createDialog; after
     * that it is reused.
     */
    private Dialog dialog;
    private TextView actionText;
    private EditText priceInput;
    private TextView totalLabel;
    private RadioButton radioMarket;
    private RadioButton radioStop;
    private RelativeLayout guideLayout;
    private RadioGroup stepGroup;
    private SeekBar percentSeekBar;
    private TextView percentText;
    private TextView feeText;
    private TextView lastPriceText = null;
    private LinearLayout orderListContainer;
    private EditText triggerPriceInput;
    /**
     * tooltipPopup, tooltipView and tooltipText are built together on the first showTooltip call
     * and then reused; tooltipText is only non-null once createTooltipView has run.
     */
    private PopWindow tooltipPopup;
    private View tooltipView;
    private AddAndSubView stopAddSub;
    private EditText stopPriceInput;
    private TextView tooltipText;
    private RelativeLayout contentLayout;
    /**
     * Holds at most one TipsInputDialog. showInputDialog dismisses any previous one first,
     * onKeyDown dismisses it on back, and setLoading dismisses it when the form is hidden.
     */
    private TipsInputDialog tradePlanDialog;
    private TextView helpButton;
    /**
     * Set by the scroll view's state listener: true for any nonzero scroll state, false for 0.
     */
    private boolean reverseFlag;
    /**
     * Filled from string resources in initViews; these fields are empty strings until then.
     */
    public String buyLabel = "";
    public String sellLabel = "";
    private ListView listView;
    private PtrClassicFrameLayout ptrFrame;
    private PtrCustomHeader refreshHeader;
    private View loginPrompt;
    private View limitPanel;
    private View marketPanel;
    private LinearLayout bottomLayout;
    private View touchView;
    /**
     * Loaded in initViews before bindInputViews, which applies it to percentText; it would still
     * be 0 if it were read earlier.
     */
    private int selectedColor = 0;
    /**
     * The full list has three tabs, the limited list has two. Both are refilled from empty in
     * setupTabs and swapped by updateTabData.
     */
    private ArrayList<com.flyco.tablayout.a.a> fullTabEntities = new ArrayList<>();
    private ArrayList<com.flyco.tablayout.a.a> limitTabEntities = new ArrayList<>();
    /**
     * Kept in a field as a single method reference, so the same listener instance is the one
     * registered on scrollView.
     */
    private NestedScrollView.OnScrollChangeListener scrollListener = this::onScrollChanged;

    @Override
    protected ViewBase buildPresenterView() {
        // Returns getViewListener(), the same object the presenter receives as its view.
        // Subclasses can override getViewListener and newPresenter together.
        return getViewListener();
    }

    @Override
    protected PresenterBase onCreatePresenter() {
        return newPresenter();
    }

    protected TradeSpotPresenter.TradeSpotView getViewListener() {
        return this;
    }

    protected TradeSpotPresenter newPresenter() {
        return new TradeSpotPresenter();
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.e0, container, false);
    }

    /**
     * Builds the full-width dialog whose two buttons forward to the presenter: R.id.wf calls
     * dismissEthTransferHint and R.id.we calls onEthTransferClick. setHintVisible calls this only
     * while dialog is still null.
     */
    public void createDialog() {
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        dialog = new Dialog(getActivity(), R.style.gl);
        // The dialog window fills the width.
        dialog.getWindow().getAttributes().width = ViewGroup.LayoutParams.MATCH_PARENT;
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.d8, null);
        // The content uses MATCH_PARENT in both directions, so it fills the window that was
        // widened above.
        dialog.setContentView(view, layoutParams);
        dialog.findViewById(R.id.wf).setOnClickListener(this::onPrimaryAction);
        dialog.findViewById(R.id.we).setOnClickListener(this::onSecondaryAction);
    }

    void onPrimaryAction(View view) {
        ((TradeSpotPresenter) getPresenter()).dismissEthTransferHint();
    }
    void onSecondaryAction(View view) {
        ((TradeSpotPresenter) getPresenter()).onEthTransferClick();
    }
    @Override
    protected void initViews() {
        super.initViews();
        buyLabel = getResources().getString(R.string.ur);
        sellLabel = getResources().getString(R.string.tx);
        selectedColor = ContextCompat.getColor(getActivity(), R.color.by);
        scrollView = (MyNestedScrollView) viewFinder.findView(R.id.a1_);
        listView = (ListView) viewFinder.findView(R.id.a1x);
        touchView = viewFinder.findView(R.id.a1y);
        ptrFrame = (PtrClassicFrameLayout) viewFinder.findView(R.id.yq);
        bindTopViews();
        bindMiddleViews();
        setupTabs();
    }

    private void bindTopViews() {
        contentLayout = (RelativeLayout) viewFinder.findView(R.id.a1a);
        actionText = (TextView) viewFinder.findView(R.id.a1d);
        lastPriceText = (TextView) viewFinder.findView(R.id.a1c);
    }

    private void bindMiddleViews() {
        tabLayout = (CommonTabLayout) viewFinder.findView(R.id.a1e);
        titleText = (TextView) viewFinder.findView(R.id.a1u);
        guideLayout = (RelativeLayout) viewFinder.findView(R.id.a1m);
        orderListContainer = (LinearLayout) viewFinder.findView(R.id.a1g);
        stepGroup = (RadioGroup) viewFinder.findView(R.id.a1h);
        bindInputViews();
        bindFormViews();
    }

    private void bindInputViews() {
        limitPanel = viewFinder.findView(R.id.a1n);
        loginPrompt = viewFinder.findView(R.id.a1p);
        percentText = (TextView) viewFinder.findView(R.id.a7r);
        percentText.setTextColor(selectedColor);
        percentSeekBar = (SeekBar) viewFinder.findView(R.id.yz);
        helpButton = (TextView) viewFinder.findView(R.id.a7p);
        feeText = (TextView) viewFinder.findView(R.id.z0);
        priceAddSub = (AddAndSubView) viewFinder.findView(R.id.a7l);
        priceInput = priceAddSub.getEditText();
        amountAddSub = (AddAndSubView) viewFinder.findView(R.id.a7m);
        amountInput = amountAddSub.getEditText();
        // Called with true right after priceAddSub and amountAddSub are bound. This gives them the
        // same hints updateOrderInfo uses for a buy, before the presenter has sent any state.
        updateInputHints(true);
        totalLabel = (TextView) viewFinder.findView(R.id.a7o);
        totalText = (TextView) viewFinder.findView(R.id.a7n);
        balanceLayout = (RelativeLayout) viewFinder.findView(R.id.a1r);
        balanceText = (TextView) viewFinder.findView(R.id.a1t);
        submitButton = (Button) viewFinder.findView(R.id.z3);
        bottomLayout = (LinearLayout) viewFinder.findView(R.id.a1q);
    }

    /**
     * Recolours the form for one side. The progress drawable and the tab colours depend only on
     * isBuy. The button background and seek-bar thumb depend on whether isBuy matches the locale
     * check: locale type 1 with buy, or any other locale with sell, gives bo and wv, and the other
     * two combinations give bn and yn. sideTabLayout is used without a null check, so setupTabs
     * must have run first.
     */
    private void updateTheme(boolean isBuy) {
        HuobiApplication context = HuobiApplication.getInstance();
        boolean isCnContext = ExchangeCodesManager.getLocaleType(context) == 1;
        Drawable progressDrawable;
        int color;
        if (isBuy) {
            progressDrawable = ContextCompat.getDrawable(context, R.drawable.fs);
            color = ContextCompat.getColor(context, R.color.b);
        } else {
            progressDrawable = ContextCompat.getDrawable(context, R.drawable.gz);
            color = ContextCompat.getColor(context, R.color.a);
        }
        if (isCnContext == isBuy) {
            submitButton.setBackgroundResource(R.drawable.bo);
            percentSeekBar.setThumb(ContextCompat.getDrawable(context, R.drawable.wv));
        } else {
            submitButton.setBackgroundResource(R.drawable.bn);
            percentSeekBar.setThumb(ContextCompat.getDrawable(context, R.drawable.yn));
        }
        percentSeekBar.setProgressDrawable(progressDrawable);
        tabLayout.setTextSelectColor(color);
        tabLayout.setIndicatorColor(color);
        sideTabLayout.setTextSelectColor(color);
        sideTabLayout.setIndicatorColor(color);
    }

    /**
     * With stopNext true, the amount hint is nc when SymbolUtils.isBtcLtcPair holds for the
     * presenter's symbol and getTradeTab() is 1, and a22 otherwise. With false it is always a20.
     * Units come from SymbolUtils.getSymbolDepth, with false for the price field and true for the
     * amount field.
     */
    private void updateInputHints(boolean stopNext) {
        priceAddSub.setEditHint(stopNext ? R.string.a23 : R.string.a21);
        if (stopNext) {
            if (SymbolUtils.isBtcLtcPair(((TradeSpotPresenter) getPresenter()).getSymbol()) && ((TradeSpotPresenter) getPresenter()).getTradeTab() == 1) {
                amountAddSub.setEditHint(R.string.nc);
            } else {
                amountAddSub.setEditHint(R.string.a22);
            }
        } else {
            amountAddSub.setEditHint(R.string.a20);
        }
        String symbol = ((TradeSpotPresenter) getPresenter()).getSymbol();
        priceAddSub.setEditUnit(SymbolUtils.getSymbolDepth(symbol, false));
        amountAddSub.setEditUnit(SymbolUtils.getSymbolDepth(symbol, true));
    }

    /**
     * Binds the stopAddSub/totalAddSub panel and passes fixed values to setCount once.
     * updateCounts later resets only priceAddSub and amountAddSub, so these two keep the values
     * set here.
     */
    private void bindFormViews() {
        marketPanel = viewFinder.findView(R.id.a1o);
        feeHintText = (TextView) viewFinder.findView(R.id.a1v);
        stopAddSub = (AddAndSubView) viewFinder.findView(R.id.a7z);
        stopPriceInput = stopAddSub.getEditText();
        stopAddSub.setCount(new BigDecimal(0.1), 2);
        stopAddSub.setEditUnit(R.drawable.t7);
        stopAddSub.setEditHint(R.string.a23);
        totalAddSub = (AddAndSubView) viewFinder.findView(R.id.a80);
        totalInput = totalAddSub.getEditText();
        totalAddSub.setCount(new BigDecimal(0.01), 4);
        totalAddSub.setEditUnit(R.drawable.sz);
        totalAddSub.setEditHint(R.string.a22);
        radioMarket = (RadioButton) viewFinder.findView(R.id.a7v);
        radioStop = (RadioButton) viewFinder.findView(R.id.a7w);
        triggerPriceInput = (EditText) viewFinder.findView(R.id.a7y);
    }

    /**
     * Rebuilds both tab lists from empty on every call, so calling it again never duplicates
     * entries. The first two titles are shared, and only the full list gets the third.
     * updateTabData then chooses which list both tab layouts show.
     */
    private void setupTabs() {
        sideTabLayout = (CommonTabLayout) viewFinder.findView(R.id.a1z);
        String[] fullTabTitles = {getResources().getString(R.string.yy),
                getResources().getString(R.string.z1), getResources().getString(R.string.z4)};
        String[] limitTabTitles = {getResources().getString(R.string.yy),
                getResources().getString(R.string.z1)};
        fullTabEntities.clear();
        limitTabEntities.clear();
        for (int i = 0; i < fullTabTitles.length; i++) {
            fullTabEntities.add(new TabEntity(fullTabTitles[i], 0, 0));
        }
        for (int i = 0; i < limitTabTitles.length; i++) {
            limitTabEntities.add(new TabEntity(limitTabTitles[i], 0, 0));
        }
        updateTabData(((TradeSpotPresenter) getPresenter()).getSymbol());
    }

    @Override
    protected void initListeners() {
        super.initListeners();
        actionText.setOnClickListener(this::onHistoryClick);
        scrollView.setOnScrollChangeListener(scrollListener);
        scrollView.setScrollStateListener(this::setReverseFlag);
        TabSelectListener tabChangeListener = new TabSelectListener();
        tabLayout.setOnTabSelectListener(tabChangeListener);
        sideTabLayout.setOnTabSelectListener(tabChangeListener);
        loginPrompt.setOnClickListener(this::onLoginClick);
        ((TradeFragment) getParentFragment()).setKeyboardListener(this::scrollToContent);
        touchView.setOnTouchListener(this::onTouchHideKeyboard);
        submitButton.setOnClickListener(this::onTransferClick);
        // A pull is allowed only when the parent's getVerticalOffset() is exactly 0 and
        // PtrUtils.canPullDown agrees. With no parent the offset is taken as -1, which blocks the
        // pull. A completed pull reloads the account state through the presenter.
        ptrFrame.setPtrHandler(new in.srain.cube.views.ptr.c() {
            @Override
            public boolean b(PtrFrameLayout frame, View scrollDownChild, View header) {
                TradeFragment fragment = (TradeFragment) getParentFragment();
                int offset = fragment != null ? fragment.getVerticalOffset() : -1;
                return offset == 0 && PtrUtils.canPullDown(frame, scrollDownChild, header);
            }

            @Override
            public void b(PtrFrameLayout frame) {
                ((TradeSpotPresenter) getPresenter()).loadAccountState();
            }
        });
        // Watchers are attached only after every input is bound. From here on, any setText on
        // these fields reaches the presenter through them, including the clearing done in
        // selectTab.
        bindTextWatchers();
        bindEditWatchers();
        stepGroup.setOnCheckedChangeListener(this::onStepChanged);
    }

    void onHistoryClick(View view) {
        ((TradeSpotPresenter) getPresenter()).onTransferClick();
    }

    void setReverseFlag(int state) {
        this.reverseFlag = state != 0;
    }

    void onLoginClick(View view) {
        LoginNavigator.startLogin(getActivity(), null);
    }

    /**
     * Runs from TradeFragment's keyboard listener. With true it scrolls the form down by
     * contentLayout's height, then collapses the parent's app bar with animation; false does
     * nothing. The collapse is posted, so it runs on a later message rather than inside this
     * callback.
     */
    void scrollToContent(boolean scroll) {
        if (scroll) {
            this.scrollView.scrollTo(0, this.contentLayout.getHeight());
            AppBarLayout parent = ((TradeFragment) this.getParentFragment()).getAppBarLayout();
            if (parent != null) {
                parent.post(() -> collapseAppBar(parent));
            }
        }
    }

    static void collapseAppBar(AppBarLayout layout) {
        layout.setExpanded(false, true);
    }

    /**
     * Returns false so the touch is not consumed: the view's own touch handling still runs after
     * the keyboard is hidden and focus moves to it.
     */
    boolean onTouchHideKeyboard(View view, MotionEvent event) {
        SoftInputUtils.hideKeyboard(this.getActivity());
        view.requestFocus();
        return false;
    }

    void onTransferClick(View view) {
        ((TradeSpotPresenter) this.getPresenter()).checkKyc();
    }

    /**
     * Maps the three radio ids to step0, step1 and step2, and any other id keeps the default
     * step0. The resulting string is passed to updateBalance.
     */
    void onStepChanged(RadioGroup group, int checkedId) {
        String step = "step0";
        switch (checkedId) {
            case R.id.a1j:
                step = "step0";
                break;
            case R.id.a1k:
                step = "step1";
                break;
            case R.id.a1l:
                step = "step2";
                break;
        }

        ((TradeSpotPresenter) this.getPresenter()).updateBalance(step);
    }
    private void bindTextWatchers() {
        amountInput.addTextChangedListener(new TextWatcherAdapter() {
            @Override
            public void afterTextChanged(Editable editable) {
                super.afterTextChanged(editable);
                ((TradeSpotPresenter) getPresenter()).onAmountInputChanged(amountInput, editable);
            }
        });
        priceInput.addTextChangedListener(new TextWatcherAdapter() {
            @Override
            public void afterTextChanged(Editable editable) {
                super.afterTextChanged(editable);
                ((TradeSpotPresenter) getPresenter()).onPriceInputChanged(priceInput, editable);
            }
        });
        percentSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Formats the progress with CoinPrecisionUtils.getPercentScale for the current
                // symbol and appends a percent sign before showing it.
                String percent = NumberUtils.formatProgress(progress, CoinPrecisionUtils.getPercentScale(((TradeSpotPresenter) getPresenter()).getSymbol())) + "%";
                percentText.setText(percent);
                percentText.requestLayout();
                // Moves the label with left padding so it follows the thumb. The travel is the
                // parent width minus the label width plus its current left padding, less 10dp. For
                // example, a parent of 600px, a label of 80px with padding 0 and 10dp equal to
                // 30px give 490, so progress 50 gives padding 245.
                float maxOffset = ((View) percentText.getParent()).getWidth() - percentText.getWidth() + percentText.getPaddingLeft();
                maxOffset = maxOffset - DisplayUtils.dp2px(10.0F);
                int paddingLeft = (int) (maxOffset / 100.0F * progress);
                percentText.setPadding(paddingLeft, 0, 0, 0);
                ((TradeSpotPresenter) getPresenter()).onSeekBarChanged(seekBar, progress, fromUser);
            }

            // While the thumb is dragged, the presenter is told to suppress progress updates and
            // pull-to-refresh is disabled, so the drag is not taken as a pull. onStopTrackingTouch
            // reverses both.
            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                ((TradeSpotPresenter) getPresenter()).setSuppressProgress(true);
                ptrFrame.setEnabled(false);
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                ((TradeSpotPresenter) getPresenter()).setSuppressProgress(false);
                ptrFrame.setEnabled(true);
            }
        });
        helpButton.setOnClickListener(this::onHelpClick);
    }

    /**
     * Opens the BITEX help URL when the presenter's trade type equals TradeType.BITEX, and the
     * general trade help URL for any other type.
     */
    void onHelpClick(View view) {
        WebViewActivity.start(this.getActivity(), TradeType.BITEX.equals(
            ((TradeSpotPresenter) this.getPresenter()).getTradeType()) ? ApiUrls.BITEX_HELP_URL : ApiUrls.TRADE_HELP_URL, this.getActivity()
            .getResources().getString(R.string.ib), this.getActivity().getResources().getString(R.string
            .br), false);
    }

    /**
     * Attaches watchers for the other panel. totalInput reports through onAmountInputChanged,
     * while stopPriceInput and triggerPriceInput both report through onPriceInputChanged. Each
     * passes its own EditText so the presenter can tell them apart.
     */
    private void bindEditWatchers() {
        // A click on radioStop sets leverage 0 and a click on radioMarket sets leverage 1; both
        // then hide the keyboard.
        radioStop.setOnClickListener(this::onBuyTabClick);
        radioMarket.setOnClickListener(this::onSellTabClick);
        totalInput.addTextChangedListener(new TextWatcherAdapter() {
            @Override
            public void afterTextChanged(Editable editable) {
                super.afterTextChanged(editable);
                ((TradeSpotPresenter) getPresenter()).onAmountInputChanged(totalInput, editable);
            }
        });
        stopPriceInput.addTextChangedListener(new TextWatcherAdapter() {
            @Override
            public void afterTextChanged(Editable editable) {
                super.afterTextChanged(editable);
                ((TradeSpotPresenter) getPresenter()).onPriceInputChanged(stopPriceInput, editable);
            }
        });
        triggerPriceInput.addTextChangedListener(new TextWatcherAdapter() {
            @Override
            public void afterTextChanged(Editable editable) {
                super.afterTextChanged(editable);
                ((TradeSpotPresenter) getPresenter()).onPriceInputChanged(triggerPriceInput, editable);
            }
        });
    }

    void onBuyTabClick(View view) {
        ((TradeSpotPresenter) this.getPresenter()).setLeverage(0);
        SoftInputUtils.hideKeyboard(this.getActivity());
    }

    void onSellTabClick(View view) {
        ((TradeSpotPresenter) this.getPresenter()).setLeverage(1);
        SoftInputUtils.hideKeyboard(this.getActivity());
    }

    /**
     * Returns without changes when getUi() is null. Tabs 0 and 1 clear the price, amount, balance,
     * percent and fee fields; any other tab clears the stop, total and trigger fields. Every case
     * then hides the hint title and balance row, closes the keyboard and tooltip, and disables
     * submit. The button stays disabled until something enables it again, for example through
     * getActionButton.
     */
    @Override
    public void selectTab(int tab) {
        if (getUi() == null) {
            return;
        } else {
            if (tab == 0 || tab == 1) {
                priceInput.setText("");
                amountInput.setText("");
                amountInput.setTextColor(getResources().getColor(R.color.bx));
                balanceText.setText("0.00");
                // If the progress was not already 0, this fires onProgressChanged, which forwards
                // progress 0 to the presenter with fromUser false.
                percentSeekBar.setProgress(0);
                feeText.setText("");
            } else {
                stopPriceInput.setText("");
                totalInput.setText("");
                triggerPriceInput.setText("");
                totalInput.setTextColor(getResources().getColor(R.color.bx));
            }

            titleText.setVisibility(GONE);
            balanceLayout.setVisibility(GONE);
            dismissInput();
            submitButton.setEnabled(false);
        }
    }

    @Override
    public void setAmountHint(String symbol, String balance) {
        String digit = NumberUtils.formatPrice(balance, CoinPrecisionUtils.getLastPriceScale(((TradeSpotPresenter) getPresenter()).getTradeType(),
            !((TradeSpotPresenter) getPresenter()).isBuyMode()));
        lastPriceText.setText(digit);
        int drawable = SymbolUtils.getSymbolDigits(symbol, !((TradeSpotPresenter) getPresenter())
            .isBuyMode());
        lastPriceText.setCompoundDrawablesWithIntrinsicBounds(drawable, 0, 0, 0);
    }

    @Override
    public String getPriceInput() {
        return priceInput.getText().toString().trim();
    }

    @Override
    public String getAmountInput() {
        return amountInput.getText().toString().trim();
    }

    /**
     * Applies the argument as amountInput's text colour; the seek bar is not touched.
     */
    @Override
    public void setSliderProgress(int color) {
        amountInput.setTextColor(color);
    }

    /**
     * Writes into amountInput, so the amount watcher fires and the presenter receives
     * onAmountInputChanged for this text.
     */
    @Override
    public void setPriceText(String text) {
        amountInput.setText(text);
    }

    @Override
    public String getPlanPriceInput() {
        return stopPriceInput.getText().toString().trim();
    }

    @Override
    public Button getActionButton() {
        return submitButton;
    }

    /**
     * The three ids share one branch that opens login; any other id does nothing.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.a67:
            case R.id.a68:
            case R.id.a8b:
                LoginNavigator.startLogin(getActivity(), null);
            default:
        }
    }

    /**
     * Consumes the back key only when the trade plan dialog exists and is visible, dismissing it.
     * Otherwise it returns false, so the key is handled elsewhere.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result = false;
        if (keyCode == KeyEvent.KEYCODE_BACK && tradePlanDialog != null) {
            if (tradePlanDialog.isVisible()) {
                tradePlanDialog.dismiss();
                result = true;
            }
        }
        return result;
    }

    /**
     * Looks up R.id.a7n and R.id.a7o, the same views bound to totalText and totalLabel, and gives
     * both the same visibility.
     */
    private void setLinkVisibility(int visibility) {
        viewFinder.getView(R.id.a7n).setVisibility(visibility);
        viewFinder.getView(R.id.a7o).setVisibility(visibility);
    }

    /**
     * Calls super first, then hands only the request and result codes to ActivityResultUtils; the
     * Intent is not passed on.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        ActivityResultUtils.onActivityResult(requestCode, resultCode);
    }

    /**
     * Tabs 0 and 1 show limitPanel, and any other tab shows marketPanel. Tab 1 hides the price
     * field and shows totalText and totalLabel. Only tab 2 shows the fee hint, uses the yq or yp
     * button text and checks radioMarket. For a buy on tab 1 the amount unit matches the price
     * unit (getSymbolDepth with false); every other case uses true. selectTab runs last, so the
     * fields are cleared and submit is disabled after the new layout is applied.
     */
    @Override
    public void showOrderRange(int tab, boolean isBuy, String symbol) {
        if (tab != 0 && tab != 1) {
            limitPanel.setVisibility(GONE);
            marketPanel.setVisibility(View.VISIBLE);
        } else {
            limitPanel.setVisibility(View.VISIBLE);
            marketPanel.setVisibility(GONE);
        }

        if (sideTabLayout != null) {
            sideTabLayout.setCurrentTab(tab);
        }

        if (tabLayout != null) {
            tabLayout.setCurrentTab(tab);
        }

        this.setLinkVisibility(tab == 1 ? View.VISIBLE : GONE);
        this.priceAddSub.setVisibility(tab == 1 ? GONE : View.VISIBLE);
        if (isBuy) {
            if (SymbolUtils.isBtcLtcPair(symbol) && ((TradeSpotPresenter) this.getPresenter()).getTradeTab() == 1) {
                this.amountAddSub.setEditHint(R.string.nc);
            } else {
                this.amountAddSub.setEditHint(R.string.a22);
            }
        } else {
            this.amountAddSub.setEditHint(R.string.a20);
        }

        this.updateCounts(tab, symbol);
        if (isBuy && tab == 1) {
            this.amountAddSub.setEditUnit(SymbolUtils.getSymbolDepth(symbol, false));
        } else {
            this.amountAddSub.setEditUnit(SymbolUtils.getSymbolDepth(symbol, true));
        }

        feeHintText.setVisibility(
            tab == 2 ? View.VISIBLE : GONE);
        if (isBuy) {
            this.submitButton.setText(tab == 2 ? R.string.yq :
                R.string.uk);
        } else {
            this.submitButton.setText(tab == 2 ? R.string.yp :
                R.string.tq);
        }

        this.updateTheme(isBuy);
        this.updateHintIcons(isBuy, tab, symbol);
        this.selectTab(tab);
        if (tab == 2) {
            this.radioMarket.setChecked(true);
        }

    }

    /**
     * Pairs the presenter's getMinUnit value for each field (index 0 for price, 1 for amount) with
     * the symbol's price or amount scale from CoinPrecisionUtils.
     */
    private void updateCounts(int tab, String symbol) {
        priceAddSub.setCount(((TradeSpotPresenter) getPresenter()).getMinUnit(tab, symbol, 0), CoinPrecisionUtils.getPriceScale(symbol));
        amountAddSub.setCount(((TradeSpotPresenter) getPresenter()).getMinUnit(tab, symbol, 1), CoinPrecisionUtils.getAmountScale(symbol));
    }

    /**
     * Swaps unit icons for the side. lastPriceText uses getSymbolDigits with the inverse of isBuy,
     * and totalLabel uses getSymbolDepth with isBuy itself. The price and total fields keep fixed
     * units, while the amount field follows the same buy-on-tab-1 rule as showOrderRange. It ends
     * by updating feeText's icon through updateHintIcons.
     */
    private void updateUnits(boolean isBuy, int tab, String symbol) {
        if (isBuy) {
            this.lastPriceText.setCompoundDrawablesWithIntrinsicBounds(SymbolUtils.getSymbolDigits(symbol, false), 0, 0, 0);
        } else {
            this.lastPriceText.setCompoundDrawablesWithIntrinsicBounds(SymbolUtils.getSymbolDigits(symbol, true), 0, 0, 0);
        }

        if (isBuy) {
            this.totalLabel.setCompoundDrawablesWithIntrinsicBounds(SymbolUtils.getSymbolDepth(symbol, true), 0, 0, 0);
        } else {
            this.totalLabel.setCompoundDrawablesWithIntrinsicBounds(SymbolUtils.getSymbolDepth(symbol, false), 0, 0, 0);
        }

        this.priceAddSub.setEditUnit(SymbolUtils.getSymbolDepth(symbol, false));
        this.totalAddSub.setEditUnit(SymbolUtils.getSymbolDepth(symbol, true));
        if (isBuy && tab == 1) {
            this.amountAddSub.setEditUnit(SymbolUtils.getSymbolDepth(symbol, false));
        } else {
            this.amountAddSub.setEditUnit(SymbolUtils.getSymbolDepth(symbol, true));
        }

        this.updateHintIcons(isBuy, tab, symbol);
    }

    /**
     * Resets the totals for the side: a buy shows 0.0000 in totalLabel with c2 in totalText, and a
     * sell shows 0.00 with c3. It then repeats showOrderRange's button text and theme choices and
     * sets buy or sell hints on all four input panels. Last, it refreshes the step values and asks
     * the presenter to update the transfer hint.
     */
    @Override
    public void updateOrderInfo(boolean isBuy, int tab, String symbol) {
        this.updateUnits(isBuy, tab, symbol);
        String zeroText;
        if (isBuy) {
            zeroText = "0.0000";
            this.totalText.setText(R.string.c2);
            this.totalLabel.setText(zeroText);
        } else {
            zeroText = "0.00";
            this.totalText.setText(R.string.c3);
            this.totalLabel.setText(zeroText);
        }

        if (isBuy) {
            this.submitButton.setText(tab == 2 ? R.string.yq : R.string.uk);
        } else {
            this.submitButton.setText(tab == 2 ? R.string.yp : R.string.tq);
        }

        this.updateTheme(isBuy);
        if (isBuy) {
            this.priceAddSub.setEditHint(R.string.a23);
            if (SymbolUtils.isBtcLtcPair(symbol) && tab == 1) {
                this.amountAddSub.setEditHint(R.string.nc);
            } else {
                this.amountAddSub.setEditHint(R.string.a22);
            }

            this.stopAddSub.setEditHint(R.string.a23);
            this.totalAddSub.setEditHint(R.string.a22);
        } else {
            this.priceAddSub.setEditHint(R.string.a21);
            this.amountAddSub.setEditHint(R.string.a20);
            this.stopAddSub.setEditHint(R.string.a21);
            this.totalAddSub.setEditHint(R.string.a20);
        }

        this.updateCounts(tab, symbol);
        ((TradeSpotPresenter) this.getPresenter()).updateEthTransferHint(symbol, isBuy);
    }

    /**
     * Passes a17 and eh, the same string pair that showTradeDialog uses for its positive and
     * negative buttons, along with the caller's callback.
     */
    @Override
    public void showButtonDialog(DialogUtils.BtnClick_callback callback) {
        DialogUtils.showPlacePlanTradeDialog(this.getActivity(), this.getString(R.string.a17),
            this.getString(R.string.eh), callback);
    }

    /**
     * Hides actionText when AccountHelper reports the action as hidden, reselects the tab list for
     * the symbol and refreshes the units. Unlike updateOrderInfo, it leaves totals, hints and
     * button text as they are.
     */
    @Override
    public void updateBalanceInfo(boolean isBuy, int tab, String symbol) {
        if (AccountHelper.getInstance().isActionHidden()) {
            this.actionText.setVisibility(GONE);
        } else {
            this.actionText.setVisibility(View.VISIBLE);
        }

        this.updateTabData(symbol);
        this.updateUnits(isBuy, tab, symbol);
        ((TradeSpotPresenter) this.getPresenter()).updateEthTransferHint(symbol, isBuy);
    }

    /**
     * Only hides guideLayout. setLoading shows it again on a visible call while the
     * trade_guide_click preference is still 0.
     */
    @Override
    public void showGuideDialog() {
        this.guideLayout.setVisibility(GONE);
    }

    /**
     * Renders adapter rows directly into orderListContainer. If the row count differs from the
     * child count, every child is removed and all rows are rebuilt; for example, 3 children and 5
     * rows give 5 new views. With equal counts each existing child is passed as convertView and
     * the returned view is discarded, so the adapter must bind into the given view in place.
     */
    @Override
    public void showDialog(ListAdapter adapter) {
        if (adapter.getCount() != this.orderListContainer.getChildCount()) {
            this.orderListContainer.removeAllViews();
        }

        for (int position = 0; position < adapter.getCount(); ++position) {
            if (this.orderListContainer.getChildCount() > position) {
                adapter.getView(position, this.orderListContainer.getChildAt(position), this.orderListContainer);
            } else {
                View itemView = adapter.getView(position, null, this.orderListContainer);
                this.orderListContainer.addView(itemView);
            }
        }

    }

    /**
     * Both tab layouts get the three-tab list when the presenter's canTransfer accepts the trade
     * type and symbol, and the two-tab list otherwise. The first-draw flag is then set on each
     * layout.
     */
    private void updateTabData(String symbol) {
        if (((TradeSpotPresenter) this.getPresenter()).canTransfer(((TradeSpotPresenter) this.getPresenter()).getTradeType(), symbol)) {
            this.sideTabLayout.setTabData(this.fullTabEntities);
            this.tabLayout.setTabData(this.fullTabEntities);
        } else {
            this.sideTabLayout.setTabData(this.limitTabEntities);
            this.tabLayout.setTabData(this.limitTabEntities);
        }

        this.sideTabLayout.setIsFirstDraw(true);
        this.tabLayout.setIsFirstDraw(true);
    }

    /**
     * feeText's left icon uses getSymbolDepth(symbol, false) only for a buy on tab 1, and true
     * otherwise, matching the amount unit choice.
     */
    private void updateHintIcons(boolean isBuy, int tab, String symbol) {
        if (isBuy && tab == 1) {
            this.feeText.setCompoundDrawablesWithIntrinsicBounds(SymbolUtils.getSymbolDepth(symbol, false), 0, 0, 0);
        } else {
            this.feeText.setCompoundDrawablesWithIntrinsicBounds(SymbolUtils.getSymbolDepth(symbol, true), 0, 0, 0);
        }

    }

    /**
     * sideTabLayout is visible only for a logged-in user, once contentLayout has a nonzero height
     * and the scroll has reached that height. With a height of 800, scrollY 799 hides it and 800
     * shows it. The check on the last branch avoids setting VISIBLE again on every scroll event.
     */
    void onScrollChanged(NestedScrollView view, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        if (!AccountHelper.getInstance().isLoggedIn()) {
            this.sideTabLayout.setVisibility(GONE);
        } else {
            int contentHeight = this.contentLayout.getHeight();
            if (contentHeight == 0) {
                this.sideTabLayout.setVisibility(GONE);
            } else if (scrollY < contentHeight) {
                this.sideTabLayout.setVisibility(GONE);
            } else if (this.sideTabLayout.getVisibility() != View.VISIBLE) {
                this.sideTabLayout.setVisibility(View.VISIBLE);
            }

        }
    }

    /**
     * Reads totalInput, trimmed; showTradeDialog shows this text as the volume.
     */
    @Override
    public String getVolumeInput() {
        return this.totalInput.getText().toString().trim();
    }

    /**
     * Reads triggerPriceInput, trimmed; showTradeDialog parses it as the stop price for its
     * warning check and shows it in the trigger row.
     */
    @Override
    public String getStopPrice() {
        return this.triggerPriceInput.getText().toString().trim();
    }

    @Override
    public RelativeLayout getContainer() {
        return this.balanceLayout;
    }

    @Override
    public TextView getTotalTextView() {
        return this.balanceText;
    }

    /**
     * Returns the price panel, while getAnchorView returns the amount panel; createTooltipView
     * sizes the tooltip from the latter.
     */
    @Override
    public View getAmountView() {
        return this.priceAddSub;
    }

    @Override
    public View getAnchorView() {
        return this.amountAddSub;
    }

    @Override
    public SeekBar getSeekBar() {
        return this.percentSeekBar;
    }

    @Override
    public void setTotalText(String text) {
        this.totalLabel.setText(text);
    }

    /**
     * Returns DisplayUtils.getScreenWidth(); showTooltip reads this value through
     * getViewListener() to place the popup horizontally.
     */
    @Override
    public int getCurrentTab() {
        return DisplayUtils.getScreenWidth();
    }

    /**
     * Text goes to feeText, whose left icon is chosen by updateHintIcons.
     */
    @Override
    public void setAmountText(String text) {
        this.feeText.setText(text);
    }

    @Override
    public TextView getHintTextView() {
        return this.titleText;
    }

    /**
     * actionText gets c8 for a symbol whose TradeType is PRO. It also gets c8 for any other symbol
     * not matched by isBtcLtcPair while the presenter is in buy mode. Everything else gets qk.
     */
    @Override
    public void setSymbol(String symbol) {
        if (TradeType.PRO.equals(TradeType.from(symbol))) {
            this.actionText.setText(R.string.c8);
        } else if (!SymbolUtils.isBtcLtcPair(symbol) && ((TradeSpotPresenter) this.getPresenter()).isBuyMode()) {
            this.actionText.setText(R.string.c8);
        } else {
            this.actionText.setText(R.string.qk);
        }

    }

    /**
     * Clears lastPriceText; setAmountHint fills it again.
     */
    @Override
    public void showLoading() {
        this.lastPriceText.setText("");
    }

    /**
     * Creates the dialog on the first show and reuses it afterwards. A hide before it exists, or
     * while it is not showing, does nothing.
     */
    @Override
    public void setHintVisible(boolean show) {
        if (show) {
            if (this.dialog == null) {
                this.createDialog();
            }

            this.dialog.show();
        } else if (this.dialog != null && this.dialog.isShowing()) {
            this.dialog.dismiss();
        }

    }

    /**
     * Writes into priceInput, so its watcher reports the text to the presenter through
     * onPriceInputChanged.
     */
    @Override
    public void setAvailableText(String text) {
        this.priceInput.setText(text);
    }

    /**
     * Writes into stopPriceInput, which also reports through onPriceInputChanged; this is the text
     * showTradeDialog shows as the plan price.
     */
    @Override
    public void setPriceInput(String text) {
        this.stopPriceInput.setText(text);
    }

    /**
     * Creates the PtrCustomHeader and registers it with ptrFrame. It must run before resetPanel,
     * which uses refreshHeader directly.
     */
    @Override
    public void initView() {
        this.ptrFrame.a(true);
        this.refreshHeader = new PtrCustomHeader(this.getActivity());
        this.ptrFrame.a(this.refreshHeader);
        this.ptrFrame.setHeaderView(this.refreshHeader);
    }

    /**
     * Stamps the header with the current time, formatted by ToastUtils, before finishing with
     * ptrFrame.
     */
    @Override
    public void resetPanel() {
        String refreshTime = ToastUtils.formatTime(ToastUtils.currentTime());
        this.refreshHeader.setRefreshTime(refreshTime);
        this.ptrFrame.d();
    }

    /**
     * visible true shows the form, bottom bar and tab layout and hides loginPrompt; false does the
     * reverse. Every view except guideLayout is null-checked, so initViews must have run before
     * this is called.
     */
    @Override
    public void setLoading(boolean visible) {
        if (this.contentLayout != null) {
            this.contentLayout.setVisibility(visible ? View.VISIBLE : GONE);
        }

        if (this.loginPrompt != null) {
            this.loginPrompt.setVisibility(visible ? GONE : View.VISIBLE);
        }

        if (this.bottomLayout != null) {
            this.bottomLayout.setVisibility(visible ? View.VISIBLE : GONE);
        }

        if (this.tabLayout != null) {
            this.tabLayout.setVisibility(visible ? View.VISIBLE : GONE);
        }

        if (this.actionText != null) {
            if (visible && !AccountHelper.getInstance().isActionHidden()) {
                this.actionText.setVisibility(View.VISIBLE);
            } else {
                this.actionText.setVisibility(GONE);
            }
        }

        // Hiding the form also dismisses the trade plan dialog if it is currently resumed.
        if (this.tradePlanDialog != null && !visible && this.tradePlanDialog.isResumed()) {
            this.tradePlanDialog.dismiss();
        }

        // The guide overlay appears only on a visible call while trade_guide_click in user_config
        // is 0, which is also the value used when it is unset.
        if (PreferenceUtils.getInt("user_config", "trade_guide_click", 0) == 0 && visible) {
            this.guideLayout.setVisibility(View.VISIBLE);
        } else {
            this.guideLayout.setVisibility(GONE);
        }

    }

    @Override
    public ListView getOrderListView() {
        return this.listView;
    }

    /**
     * Fills a confirmation dialog from the current inputs. The stop price is parsed from
     * triggerPriceInput and compared with currentPrice: direction 1 warns when the current price
     * is above it, and direction 0 when it is below. For example, direction 1 with a current price
     * of 101.5 and a stop of 100 shows the warning. Other directions leave the warning and trigger
     * rows as inflated.
     */
    @Override
    public void showTradeDialog(float total, double currentPrice, int direction, final ConfirmListener listener) {
        View dialogView = LayoutInflater.from(this.getActivity()).inflate(R.layout.da, null);
        TextView planPriceView = dialogView.findViewById(R.id.ws);
        TextView triggerView = dialogView.findViewById(R.id.wr);
        TextView volumeView = dialogView.findViewById(R.id.wu);
        TextView totalView = dialogView.findViewById(R.id.wv);
        final CheckBox checkBox = dialogView.findViewById(R.id.wx);
        TextView warningView = dialogView.findViewById(R.id.ww);
        TextView sideView = dialogView.findViewById(R.id.wt);
        TextView riskView = dialogView.findViewById(R.id.wy);
        float stopPrice = NumberUtils.parseFloat(this.getStopPrice());
        if (direction == 1) {
            if (Double.compare(currentPrice, stopPrice) > 0) {
                warningView.setVisibility(View.VISIBLE);
            } else {
                warningView.setVisibility(GONE);
            }

            String triggerPrice = this.getStopPrice();
            String unit = this.getString(R.string.a6m);
            String triggerText = String.format(this.getString(R.string.pg), triggerPrice, unit);
            triggerView.setText(triggerText);
        } else if (direction == 0) {
            if (Double.compare(currentPrice, stopPrice) < 0) {
                warningView.setVisibility(View.VISIBLE);
            } else {
                warningView.setVisibility(GONE);
            }

            String triggerPrice = this.getStopPrice();
            String unit = this.getString(R.string.a6m);
            String triggerText = String.format(this.getString(R.string.ph), triggerPrice, unit);
            triggerView.setText(triggerText);
        }

        // The plan price row shows stopPriceInput's text with the a6m unit string appended.
        String planPrice = this.getPlanPriceInput();
        String priceUnit = this.getString(R.string.a6m);
        String planPriceText = planPrice + priceUnit;
        planPriceView.setText(planPriceText);
        String volume;
        // The volume row is filled only when the symbol passes isEthCnyPair or isLtcCnyOrUsd, each
        // with its own unit string; other symbols leave that row as inflated.
        if (SymbolUtils.isEthCnyPair(((TradeSpotPresenter) this.getPresenter()).getSymbol())) {
            volume = this.getVolumeInput();
            String volumeUnit = this.getString(R.string.dw);
            String volumeText = volume + volumeUnit;
            volumeView.setText(volumeText);
        } else if (SymbolUtils.isLtcCnyOrUsd(((TradeSpotPresenter) this.getPresenter()).getSymbol())) {
            volume = this.getVolumeInput();
            String volumeUnit = this.getString(R.string.me);
            String volumeText = volume + volumeUnit;
            volumeView.setText(volumeText);
        }

        // total is formatted by ToastUtils.formatFloat with 2 as its second argument, and then the
        // unit is appended.
        String totalValue = ToastUtils.formatFloat(total, 2);
        String totalUnit = this.getResources().getString(R.string.a6m);
        String totalText = totalValue + totalUnit;
        totalView.setText(totalText);
        SpannableStringBuilder riskBuilder = new SpannableStringBuilder(this.getResources().getString(R.string.rg));
        int highlightColor;
        if (((TradeSpotPresenter) this.getPresenter()).isBuyMode()) {
            sideView.setText(R.string.e_);
        } else {
            sideView.setText(R.string.s1);
        }

        // The highlighted range of the risk text depends on the display language.
        if (ToastUtils.isEnglish(this.getActivity())) {
            highlightColor = ContextCompat.getColor(this.getActivity(), R.color.fw);
            ForegroundColorSpan span = new ForegroundColorSpan(highlightColor);
            riskBuilder.setSpan(span, 39, 57, 33);
        } else {
            highlightColor = ContextCompat.getColor(this.getActivity(), R.color.fw);
            ForegroundColorSpan span = new ForegroundColorSpan(highlightColor);
            riskBuilder.setSpan(span, 4, 9, 33);
        }

        // Back and outside touches cannot cancel the dialog. The negative button has no listener
        // and only closes it, so the positive button is the one path that reports to the listener.
        riskView.setText(riskBuilder);
        (new AlertDialog.Builder(this.getActivity(), R.style.eh)).setView(dialogView).setCancelable(false)
            .setTitle(R.string.pi).setNegativeButton(R.string.eh, null).setPositiveButton(R.string.a17,
                (dialogInterface, which) -> onConfirmClick(listener, checkBox, dialogInterface, which)).show();
    }

    /**
     * Passes the checkbox state as it is at the moment of the click.
     */
    static void onConfirmClick(ConfirmListener listener, CheckBox checkBox, DialogInterface dialogInterface, int which) {
        listener.onConfirm(checkBox.isChecked());
    }

    /**
     * Dismisses and drops any existing dialog first, so only one TipsInputDialog is ever tracked.
     * The new one is shown in the child fragment manager, tagged with its class name.
     */
    @Override
    public void showInputDialog(String message, TradeView.ValueCallback callback) {
        if (this.tradePlanDialog != null) {
            this.tradePlanDialog.dismiss();
            this.tradePlanDialog = null;
        }

        this.tradePlanDialog = TipsInputDialog.newInstance(message);
        this.tradePlanDialog.setListener(callback);
        this.tradePlanDialog.show(this.getChildFragmentManager(), TipsInputDialog.class.getName());
    }

    /**
     * Hides the keyboard and any showing tooltip; selectTab calls this on every tab switch.
     */
    public void dismissInput() {
        SoftInputUtils.hideKeyboard(this.getActivity());
        this.dismissPopup();
    }

    private void dismissPopup() {
        if (this.tooltipPopup != null && this.tooltipPopup.isShow()) {
            this.tooltipPopup.dismiss();
        }

    }

    /**
     * Builds the popup once and reuses it, closing a showing one before showing it at the new
     * anchor. With integer division, x = (anchorWidth - tooltipWidth)/2 + (screenWidth*4/7 -
     * anchorWidth)/2. For example, an anchor of 400, a tooltip of 300 and a screen of 1080 give 50
     * + (617 - 400)/2 = 50 + 108 = 158. y is the anchor's bottom edge on screen.
     */
    @Override
    public void showTooltip(View anchor, String text) {
        if (this.tooltipPopup == null) {
            this.tooltipView = this.createTooltipView();
            this.tooltipPopup = new PopWindow(this.getActivity(), this.tooltipView);
        }

        this.tooltipText.setText(text);
        // Measures without size limits, so getMeasuredWidth returns a value before the popup has
        // ever been shown.
        this.tooltipView.measure(0, 0);
        int measuredWidth = this.tooltipView.getMeasuredWidth();
        int[] location = new int[2];
        anchor.getLocationOnScreen(location);
        if (this.tooltipPopup.isShow()) {
            this.tooltipPopup.dismiss();
        }

        PopWindow popup = this.tooltipPopup;
        int x = (anchor.getWidth() - measuredWidth) / 2 + (this.getViewListener().getCurrentTab() * 4 / 7 - anchor.getWidth()) / 2;
        int y = location[1] + anchor.getHeight();
        popup.showAtLocation(anchor, 0, x, y);
    }

    /**
     * Sets the tooltip width to the amount panel's width at first creation only, and assigns
     * tooltipText, which showTooltip writes to on every call.
     */
    private View createTooltipView() {
        View view = LayoutInflater.from(this.getActivity()).inflate(R.layout.h2, null);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(this.getAnchorView()
            .getWidth(), ViewGroup.LayoutParams.WRAP_CONTENT);
        view.setLayoutParams(layoutParams);
        this.tooltipText = view.findViewById(R.id.ab7);
        return view;
    }

    /**
     * Receives the checkbox state when the trade dialog's positive button is pressed.
     */
    public interface ConfirmListener {
        void onConfirm(boolean checked);
    }

    /**
     * Shared by both tab layouts. Only a(position) acts, forwarding the position to the
     * presenter's onTabChanged, while b(position) has an empty body.
     */
    private class TabSelectListener implements com.flyco.tablayout.a.b {
        @Override
        public void b(int position) {
        }

        @Override
        public void a(int position) {
            ((TradeSpotPresenter) getPresenter()).onTabChanged(position);
        }
    }
}
