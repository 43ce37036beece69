/*
 * Lists a coin's virtual withdrawal addresses with an add button. The presenter pushes the list
 * adapter, the title and the empty state. Tapping add opens the add screen for result code 203
 * when the account is logged in; otherwise a two-button dialog offers a help web page instead.
 * Successful results come back through onActivityResult and are passed to the presenter. Each
 * onResume while logged out starts an account refresh.
 */
package com.renbetec.finance.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.renbetec.account.helper.AccountHelper;
import com.renbetec.activity.WebViewActivity;
import com.renbetec.app.BaseActivity;
import com.renbetec.baselib.ui.adapter.ListAdapter;
import com.renbetec.baselib.mvp.BasePresenter;
import com.renbetec.baselib.mvp.ViewBase;
import com.renbetec.baselib.util.DisplayUtils;
import com.renbetec.constants.ApiUrls;
import com.renbetec.finance.presenter.ETHManagerVirtualAddressPresenter;
import com.renbetec.network.rx.BaseSubscriber;
import com.renbetec.utils.RxTransformers;
import com.renbetec.view.DialogUtils;
import com.renbetec.view.TopBar;
import com.renbetec.view.rv.VerticalDividerItemDecoration;

public class ETHManagerVirtualAddressActivity extends BaseActivity implements ETHManagerVirtualAddressPresenter.ETHManagerVirtualAddressView {
    private RecyclerView recyclerView;
    private TopBar topBar;
    private LinearLayoutManager layoutManager;
    private TextView addButton;
    private TextView emptyView;

    @Override
    protected ViewBase getMvpView() {
        return getViewContract();
    }

    @Override
    protected BasePresenter getMvpPresenter() {
        return createPresenter();
    }

    @Override
    protected int getLayoutId() {
        return com.renbetec.cn.R.layout.b6;
    }

    @Override
    protected void initViews() {
        recyclerView = (RecyclerView) viewFinder.findView(com.renbetec.cn.R.id.jw);
        topBar = (TopBar) viewFinder.findView(com.renbetec.cn.R.id.hh);
        // The layout manager is kept in a field as well as set on the list.
        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        // Same divider as the record screen, but without the fourth flag.
        recyclerView.addItemDecoration(new VerticalDividerItemDecoration(ContextCompat.getDrawable(this, com.renbetec.cn.R.color.f), DisplayUtils.dipToPx(10.0F), false));
        addButton = (TextView) viewFinder.findView(com.renbetec.cn.R.id.jy);
        emptyView = (TextView) viewFinder.findView(com.renbetec.cn.R.id.jx);

    }

    @Override
    protected void initListeners() {
        addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Login is checked at tap time, so a session refreshed in onResume is picked up
                // without rebuilding the listener.
                if (AccountHelper.getInstance().isLoggedIn()) {
                    Intent intent = new Intent(ETHManagerVirtualAddressActivity.this, ETHAddVirtualAddressActivity.class)
                            .putExtra("coin_type", ((ETHManagerVirtualAddressPresenter) getPresenter()).getCoinType());

                    // Code 203 is the value onActivityResult maps to onAddressAdded.
                    startActivityForResult(intent, 203);
                } else {
                    // Empty title and message q4; the negative button only dismisses the dialog,
                    // and the positive one opens the help URL in WebViewActivity titled with
                    // string j9.
                    DialogUtils.showTwoButtonDialog(ETHManagerVirtualAddressActivity.this, "",
                            getString(com.renbetec.cn.R.string.q4), getString(com.renbetec.cn.R.string.a1o),
                            getString(com.renbetec.cn.R.string.j6), new DialogUtils.DialogClickListener() {
                                @Override
                                public void onNagetiveBtnClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();

                                }

                                @Override
                                public void onPositiveBtnClick(DialogInterface dialog, int which) {
                                    WebViewActivity.start(ETHManagerVirtualAddressActivity.this, ApiUrls.VIRTUAL_ADDRESS_HELP_URL,
                                            getResources().getString(com.renbetec.cn.R.string.j9), true);
                                }
                            });
                }
            }
        });
    }

    /**
     * Exactly one of the empty text and the list is visible after each call.
     */
    @Override
    public void setEmptyState(boolean empty) {
        if (empty) {
            emptyView.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        } else {
            emptyView.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
        }
    }

    protected ETHManagerVirtualAddressPresenter createPresenter() {
        return new ETHManagerVirtualAddressPresenter();
    }

    protected ETHManagerVirtualAddressPresenter.ETHManagerVirtualAddressView getViewContract() {
        return this;
    }

    @Override
    public void showList(ListAdapter listAdapter) {
        recyclerView.setAdapter(listAdapter);
    }

    @Override
    public void showTitle(String title) {
        topBar.setTitle(title);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or failed result refreshes nothing.
        if (resultCode == RESULT_OK) {
            // Example: RESULT_OK with 203 calls onAddressAdded, and with 202 calls
            // onAddressEdited; any other request code is ignored even when the result is OK.
            if (requestCode == 202) {
                ((ETHManagerVirtualAddressPresenter) getPresenter()).onAddressEdited();
            } else if (requestCode == 203) {
                ((ETHManagerVirtualAddressPresenter) getPresenter()).onAddressAdded();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A new refresh starts on every resume while logged out. bindLifecycle ties the
        // subscription to this activity, and BaseSubscriber takes the result, so nothing here uses
        // the emitted value.
        if (!AccountHelper.getInstance().isLoggedIn()) {
            AccountHelper.getInstance().refreshAccount()
                    .compose(RxTransformers.bindLifecycle(this))
                    .subscribe(new BaseSubscriber());
        }
    }
}
