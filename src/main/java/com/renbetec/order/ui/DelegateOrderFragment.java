/*
 * Hosts the order screen's tab bar above one child container, and switches between the current,
 * plan and history order fragments. initData shows the current-order fragment first. Later tab
 * changes go through the presenter's openFragment into the same container. selectedTabId remembers
 * the last handled tab so that re-checking it does nothing. When the presenter hides the plan tab
 * while it is selected, the view falls back to the current tab.
 */
package com.renbetec.order.ui;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.renbetec.app.BaseFragment;
import com.renbetec.baselib.mvp.PresenterBase;
import com.renbetec.baselib.mvp.ViewBase;
import com.renbetec.cn.R;
import com.renbetec.fragement.CurrentOrderFragment;
import com.renbetec.fragement.HistoryOrderFragment;
import com.renbetec.fragement.PlanOrderFragment;
import com.renbetec.order.presenter.CurrentMainPresenter;
import com.renbetec.utils.FragmentUtils;

/**
 * 委托界面
 */
public class DelegateOrderFragment extends com.renbetec.app.BaseFragment implements
        CurrentMainPresenter.MainView{
    private View rootView;
    private RadioButton tradeTypeTab;
    public RadioGroup tabGroup;
    private FragmentManager fragmentManager;
    /**
     * Starts at 0, so the first checked tab always triggers a fragment swap.
     */
    private int selectedTabId;

    private RadioGroup.OnCheckedChangeListener checkedChangeListener =new RadioGroup.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
            // The swap is skipped when the checked id equals the last handled one.
            if (checkedId != selectedTabId) {
                if (checkedId == R.id.yh) {
                    ((CurrentMainPresenter) getPresenter()).openFragment(CurrentOrderFragment.class);
                } else if (checkedId == R.id.yi) {
                    ((CurrentMainPresenter) getPresenter()).openFragment(PlanOrderFragment.class);
                } else if (checkedId == R.id.yj) {
                    ((CurrentMainPresenter) getPresenter()).openFragment(HistoryOrderFragment.class);
                }
                // The id is recorded even when it matches none of the three tabs.
                // onVisibilityChanged compares against it.
                selectedTabId = checkedId;
            }
        }
    };

    @Override
    protected PresenterBase onCreatePresenter() {
        // newPresenter and getPresenterView are protected hooks, so a subclass can supply its own
        // presenter or view to the base wiring.
        return newPresenter();
    }

    @Override
    protected ViewBase buildPresenterView() {
        return getPresenterView();
    }

    protected CurrentMainPresenter.MainView getPresenterView() {
        return this;
    }

    protected CurrentMainPresenter newPresenter() {
        return new CurrentMainPresenter();
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.dm, container, false);
        return rootView;
    }

    @Override
    protected void initViews(){
        super.initViews();
        fragmentManager = getChildFragmentManager();
        tabGroup = rootView.findViewById(R.id.yg);

        // The plan-order radio button. Its visibility is driven by onVisibilityChanged.
        tradeTypeTab = rootView.findViewById(R.id.yi);

    }

    @Override
    protected void initListeners() {
        super.initListeners();
        tabGroup.setOnCheckedChangeListener(checkedChangeListener);
    }

    @Override
    protected void initData() {
        super.initData();
        // Uses the child fragment manager assigned in initViews, so initViews must run before
        // this.
        FragmentUtils.showFragment(getActivity(), fragmentManager, CurrentOrderFragment.class, R.id.ys
                , CurrentOrderFragment.class.getName(), getArguments());
    }


    @Override
    public void onVisibilityChanged(int visibility) {
        tradeTypeTab.setVisibility(visibility);
        // Both GONE and INVISIBLE count as hidden. The fallback happens only when the plan tab is
        // the selected one.
        if (visibility != View.VISIBLE) {
            if (selectedTabId == R.id.yi) {
                selectDefaultTab();
            }
        }
    }

    public void selectDefaultTab() {
        // Checking the tab fires the listener. With the plan tab selected, the listener opens
        // CurrentOrderFragment and records the id. The call after it opens the same fragment
        // again.
        tabGroup.check(R.id.yh);
        ((CurrentMainPresenter) getPresenter()).openFragment(CurrentOrderFragment.class);
    }
}
