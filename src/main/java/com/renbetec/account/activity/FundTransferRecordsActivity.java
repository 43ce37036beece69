/*
 * Shows the user's fund transfer records and lets the user narrow them by date range, direction
 * and currency, while FundTransferRecordsPresenter holds the records and hands over the list
 * adapter through setAdapter. A filter change, a new date range or a retry first stores the new
 * value in the presenter and then calls loadRecords(2, true); the two pull callbacks call
 * loadRecords(1, false) and loadRecords(2, false). The view callbacks onRecordsLoaded and
 * onLoadFailed then choose between the list, the empty view, the error view and a toast by whether
 * the presenter holds any records.
 */
package com.renbetec.account.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Spinner;
import android.widget.TextView;

import com.renbetec.account.entity.FundTransferRecords;
import com.renbetec.account.entity.FundTransferRecordsResponse;
import com.renbetec.account.presenter.FundTransferRecordsPresenter;
import com.renbetec.account.ui.DateRangePopupWindow;
import com.renbetec.app.BaseActivity;
import com.renbetec.baselib.mvp.PresenterBase;
import com.renbetec.baselib.mvp.ViewBase;
import com.renbetec.baselib.ui.adapter.ListAdapter;
import com.renbetec.cn.R;
import com.renbetec.utils.ToastUtils;
import com.renbetec.view.LoadingLayout;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.b_2;

/**
 * Transfers in and out of the CNY account: a date range (the time text opens the picker), the
 * direction and currency filters, and the list; pulling down loads newer records, pulling up
 * older ones.
 */
public class FundTransferRecordsActivity extends BaseActivity implements FundTransferRecordsPresenter.FundTransferRecordsView {
    /** Currency codes of the entries of the currency filter (0 = all). */
    private static final int[] CURRENCIES = {0, 12, 13, 14};

    private TextView timeText;
    private Spinner directionSpinner;
    private Spinner currencySpinner;
    private LoadingLayout loadingLayout;
    private PtrClassicFrameLayout refreshLayout;
    private RecyclerView recyclerView;
    /**
     * Last applied filter: the direction spinner's position and the currency code taken from
     * CURRENCIES; both start at 0, which is what position 0 of either spinner gives.
     */
    private int direction;
    private int currency;

    @Override
    protected int getLayoutId() {
        return R.layout.account_transfer_records;
    }

    @Override
    protected PresenterBase getMvpPresenter() {
        return new FundTransferRecordsPresenter();
    }

    @Override
    protected ViewBase getMvpView() {
        return this;
    }

    /**
     * Casts the presenter the base class attached; this relies on it being the one getMvpPresenter
     * built.
     */
    private FundTransferRecordsPresenter presenter() {
        return (FundTransferRecordsPresenter) getAttachedPresenter();
    }

    @Override
    protected void initViews() {
        timeText = viewFinder.findTextView(R.id.account_records_time);
        directionSpinner = viewFinder.find(R.id.account_records_direction);
        currencySpinner = viewFinder.find(R.id.account_records_currency);
        loadingLayout = viewFinder.find(R.id.fd);
        refreshLayout = viewFinder.find(R.id.account_records_refresh);
        recyclerView = viewFinder.find(R.id.account_records_list);
    }

    @Override
    protected void initListeners() {
        timeText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDateRange();
            }
        });
        AdapterView.OnItemSelectedListener filterListener = new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // One listener serves both spinners, so it reads both positions each time instead
                // of using the position argument. Example: currency position 3 gives CURRENCIES[3]
                // = 14 while the direction keeps its position; the currency spinner must not have
                // more entries than CURRENCIES.
                int newDirection = directionSpinner.getSelectedItemPosition();
                int newCurrency = CURRENCIES[currencySpinner.getSelectedItemPosition()];
                // A spinner reports its first selection when laid out: only a change reloads.
                if (newDirection != direction || newCurrency != currency) {
                    direction = newDirection;
                    currency = newCurrency;
                    // The filter reaches the presenter before the load is started.
                    presenter().setFilter(direction, currency);
                    presenter().loadRecords(2, true);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        };
        directionSpinner.setOnItemSelectedListener(filterListener);
        currencySpinner.setOnItemSelectedListener(filterListener);
        loadingLayout.setOnRetryClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter().loadRecords(2, true);
            }
        });
        refreshLayout.setPtrHandler(new b_2() {
            @Override
            public void b(PtrFrameLayout frame) {
                // Neither pull callback passes true, unlike the filter, range and retry paths.
                presenter().loadRecords(1, false);
            }

            @Override
            public void a(PtrFrameLayout frame) {
                presenter().loadRecords(2, false);
            }
        });
    }

    private void showDateRange() {
        DateRangePopupWindow popup = new DateRangePopupWindow(this);
        // The popup opens on the presenter's current range.
        popup.setRange(presenter().getStartTime(), presenter().getEndTime());
        popup.setRangeListener(new DateRangePopupWindow.DateRangeListener() {
            @Override
            public void onRangeSet(long start, long end) {
                presenter().setTimeRange(start, end);
                // The range is multiplied by 1000 for formatDate, so a start of 60 is passed as
                // 60000.
                timeText.setText(ToastUtils.formatDate(start * 1000L) + "—" + ToastUtils.formatDate(end * 1000L));
                presenter().loadRecords(2, true);
            }
        });
        popup.showAt(this);
    }

    @Override
    public void setAdapter(ListAdapter<FundTransferRecords> adapter) {
        recyclerView.setAdapter(adapter);
    }

    @Override
    public TextView getTimeTextView() {
        return timeText;
    }

    @Override
    public LoadingLayout getLoadingLayout() {
        return loadingLayout;
    }

    @Override
    public void onRecordsLoaded() {
        refreshLayout.d();
        // An empty result shows the empty view rather than an empty list.
        if (presenter().getRecords().isEmpty()) {
            loadingLayout.showEmpty();
        } else {
            loadingLayout.showContent();
        }
    }

    @Override
    public void onLoadFailed(FundTransferRecordsResponse response) {
        refreshLayout.d();
        // With nothing on screen the error view appears, and its retry reloads through the
        // listener set in initListeners; records already shown stay, and only a toast reports the
        // failure.
        if (presenter().getRecords().isEmpty()) {
            loadingLayout.showError();
        } else {
            ToastUtils.show(this, getString(R.string.xf));
        }
    }
}
