/*
 * Loads fund transfer records page by page into one list shared with the adapter, limited to a
 * time range and optional direction and currency filters. attachView sets the default range, shows
 * it in the time text and loads the first page. loadRecords then pages on from the first or last
 * loaded record or, on refresh, reloads from scratch and replaces the list once data arrives.
 * setTimeRange and setFilter only store values that the next loadRecords call uses.
 */
package com.renbetec.account.presenter;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.widget.TextView;

import com.renbetec.account.entity.FundTransferRecords;
import com.renbetec.account.entity.FundTransferRecordsResponse;
import com.renbetec.account.helper.AccountHelper;
import com.renbetec.app.LoadingListView;
import com.renbetec.baselib.core.BaseCoreActivity;
import com.renbetec.baselib.mvp.BasePresenter;
import com.renbetec.baselib.network.NetworkClient;
import com.renbetec.baselib.network.callback.CallbackWrapper;
import com.renbetec.baselib.network.params.PostParams;
import com.renbetec.baselib.ui.adapter.ListAdapter;
import com.renbetec.constants.ApiUrls;
import com.renbetec.network.HttpRequestBuilder;
import com.renbetec.network.callback.ResponseCallback;
import com.renbetec.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class FundTransferRecordsPresenter extends BasePresenter<FundTransferRecordsPresenter.FundTransferRecordsView> {
    private ListAdapter<FundTransferRecords> adapter;
    private List<FundTransferRecords> records = new ArrayList<>();
    /**
     * Range bounds in seconds. They are multiplied by 1000 before formatting and sent as
     * begin_time and end_time.
     */
    private long startTime;
    private long endTime;
    /**
     * Transfer direction and currency filters. A value of 0 leaves the parameter out of the
     * request.
     */
    private int direction;
    private int currency;

    @Override
    public void attachView(BaseCoreActivity activity, FundTransferRecordsView activityView) {
        super.attachView(activity, activityView);
        startTime = ToastUtils.getDefaultStartTime();
        endTime = ToastUtils.getDefaultEndTime();
        direction = 0;
        currency = 0;
        getView().getTimeTextView().setText(ToastUtils.formatDate(startTime*1000L) + "—" + ToastUtils.formatDate(endTime*1000L));
        adapter = new ListAdapter<>(records);
        getView().setAdapter(adapter);

        getView().getLoadingLayout().showLoading();
        // Loads the first page with page direction 2, which appends. The list is still empty, so
        // no base_id is sent.
        loadRecords(2, false);
    }

    /**
     * The direction parameter is the paging direction, separate from the direction field that
     * filters transfers. A refresh shows the loading layout and sends no base_id.
     */
    public void loadRecords(int direction, boolean refresh) {
        if(refresh) {
            getView().getLoadingLayout().showLoading();
        }
        PostParams.Builder builder = HttpRequestBuilder.create();
        builder.url(ApiUrls.FUND_TRANSFER_RECORDS)
                .add("token", AccountHelper.getInstance().getToken())
                .add("begin_time", startTime)
                .add("end_time", endTime)
                .add("page_size", 10)
                .add("page_direction", direction);
        if(this.direction != 0) {
            builder.add("direction", this.direction);
        }
        if(this.currency != 0) {
            builder.add("currency", this.currency);
        }
        // page direction 1 pages from the first loaded record and prepends, any other value pages from the last and appends
        if(!refresh) {
            if(direction == 1) {
                if(records.size() > 0 && records.get(0) != null) {
                    builder.add("base_id",records.get(0).getId());
                }
            } else {
                if(records.size() > 0 && records.get(records.size() -1) != null) {
                    builder.add("base_id",records.get(records.size() -1).getId());
                }
            }
        }

        NetworkClient.getInstance().post(builder.build(), FundTransferRecordsResponse.class, CallbackWrapper.wrap(getView(), new ResponseCallback<FundTransferRecordsResponse>() {
            @Override
            public void onFailure(@Nullable FundTransferRecordsResponse response) {
                super.onFailure(response);
                getView().onLoadFailed(response);
            }

            @Override
            public void onSuccess(@NonNull FundTransferRecordsResponse response) {
                super.onSuccess(response);
                // The list is cleared only after new data arrives, so a failed refresh keeps the
                // old rows.
                if(refresh) {
                    records.clear();
                }
                // Page direction 1 prepends, matching its base_id taken from the first record.
                // Other directions append after the last record.
                if(direction == 1) {
                    records.addAll(0, response.getList());
                } else {
                    records.addAll(response.getList());
                }

                adapter.notifyDataSetChanged();
                getView().onRecordsLoaded();
            }

            @Override
            public void onError(Throwable throwable) {
                super.onError(throwable);
                getView().onLoadFailed(null);
            }
        }));
    }

    public interface FundTransferRecordsView extends LoadingListView {
        void setAdapter(ListAdapter<FundTransferRecords> adapter);
        void onLoadFailed(FundTransferRecordsResponse response);
        TextView getTimeTextView();
        void onRecordsLoaded();
    }

    /**
     * Stores the new bounds without reloading or updating the time text.
     */
    public void setTimeRange(long startTime, long endTime) {
        this.startTime = startTime;
        this.endTime = endTime;
    }

    public long getStartTime() {
        return startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setFilter(int direction, int currency) {
        this.direction = direction;
        this.currency = currency;
    }

    /**
     * Returns the live list that backs the adapter, not a copy.
     */
    public List<FundTransferRecords> getRecords() {
        return records;
    }
}
