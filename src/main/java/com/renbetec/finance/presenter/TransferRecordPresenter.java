/*
 * Shows one of two transfer record lists, chosen through a WithdrawTypeSwitch placed in the view's
 * container. attachView registers the presenter as the switch's listener and then picks the
 * starting type from the new_account_transfer extra. onTypeSelected swaps in a pull-to-refresh
 * pager backed by the matching data source and reloads it. Both loaders are created once with the
 * presenter and reused on every switch.
 */
package com.renbetec.finance.presenter;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.RadioGroup;

import com.renbetec.baselib.core.BaseCoreActivity;
import com.renbetec.baselib.mvp.BasePresenter;
import com.renbetec.finance.bean.FinanceRecordItem;
import com.renbetec.finance.helper.WithdrawTypeSwitch;
import com.renbetec.refresh.PullRefreshPresenter;

public class TransferRecordPresenter extends BasePresenter<TransferRecordPresenter.RecordView> implements WithdrawTypeSwitch.OnTypeSelectedListener {

    private PullRefreshPresenter<FinanceRecordItem> pager;

    /**
     * The loaders keep no paging state between calls, so the same instances can back every pager
     * that onTypeSelected builds.
     */
    private PullRefreshPresenter.DataSource<FinanceRecordItem> legalLoader = new LegalRecordLoader(this);

    private PullRefreshPresenter.DataSource<FinanceRecordItem> migrationLoader = new MigrationRecordLoader(this);

    private WithdrawTypeSwitch typeSwitch;

    /**
     * The field defaults to false while the extra defaults to true. An intent without the extra
     * therefore selects type 0, but with no intent at all the field stays false and type 1 is
     * selected.
     */
    private boolean newAccountTransfer;

    @Override
    public void attachView(BaseCoreActivity activity, RecordView view) {
        super.attachView(activity, view);
        this.typeSwitch = new WithdrawTypeSwitch(getUI().getContainer());
        // The listener is registered before selectType is called below, so a selection callback
        // raised by selectType reaches this presenter.
        this.typeSwitch.setListener(this);
        Intent intent = getActivity().getIntent();
        if (intent != null) {
            this.newAccountTransfer = intent.getBooleanExtra("new_account_transfer", true);
        }
        if (newAccountTransfer) {
            typeSwitch.selectType(0);
        } else {
            typeSwitch.selectType(1);
        }
    }

    @Override
    public void onTypeSelected(RadioGroup group, int type) {
        // Type 0 uses legalLoader and any other value uses
        // migrationLoader. Each selection builds a new pager and reloads it. Load-more is off, so
        // at most one page of 10 is shown.
        if (type == 0) {
            pager = new PullRefreshPresenter.Builder<FinanceRecordItem>()
                    .setLoadMoreEnabled(false)
                    .setRefreshEnabled(true)
                    .setPageSize(10)
                    .setHost(getUI())
                    .setDataSource(legalLoader)
                    .build();
            pager.reload();
        } else {
            pager = new PullRefreshPresenter.Builder<FinanceRecordItem>()
                    .setLoadMoreEnabled(false)
                    .setRefreshEnabled(true)
                    .setPageSize(10)
                    .setHost(getUI())
                    .setDataSource(migrationLoader)
                    .build();
            pager.reload();
        }
    }

    public interface RecordView extends PullRefreshPresenter.RefreshView {
        ViewGroup getContainer();
    }
}
