/*
 * Loads and shows the fill details of one historical trade order. attachView reads the order and
 * its identifiers from the launching Intent and binds a list adapter over the orders list.
 * requestDetail fetches details by a form POST or by a Retrofit call, and both paths end in the
 * same callback. That callback refills the list, copies the fee into the history item and shows
 * the content and the order header; refresh empties the list without fetching again.
 */
package com.renbetec.trade.presenter;

import android.content.Intent;
import android.support.annotation.Keep;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.renbetec.account.helper.AccountHelper;
import com.renbetec.app.BaseView;
import com.renbetec.app.device.DeviceInfo;
import com.renbetec.baselib.core.BaseCoreActivity;
import com.renbetec.baselib.mvp.MvpPresenter;
import com.renbetec.baselib.network.NetworkClient;
import com.renbetec.baselib.network.params.PostParams;
import com.renbetec.baselib.ui.adapter.ListAdapter;
import com.renbetec.cn.R;
import com.renbetec.constants.ApiUrls;
import com.renbetec.network.HttpRequestBuilder;
import com.renbetec.network.ResponseTransforms;
import com.renbetec.network.callback.ResponseCallback;
import com.renbetec.network.callback.ResponseSubscriber;
import com.renbetec.network.interceptor.TokenErrorEvent;
import com.renbetec.network.response.IResponse;
import com.renbetec.network.response.IntStatusResponse;
import com.renbetec.network.rx.RetrofitFactory;
import com.renbetec.order.api.OrderApi;
import com.renbetec.order.bean.OrderBeanDetails;
import com.renbetec.trade.bean.TradeOrderHistory;
import com.renbetec.trade.bean.TradeOrderHistoryDetail;
import com.renbetec.trade.bean.TradeOrderHistoryDetailProcessed;
import com.renbetec.trade.bean.TradeOrderHistoryDetailResponse;
import com.renbetec.trade.bean.TradeType;
import com.renbetec.utils.NumberUtils;
import com.renbetec.utils.RxTransformers;
import com.renbetec.utils.SymbolUtils;
import com.renbetec.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.functions.Func1;

public class TradeOrderHistoryDetailPresenter extends MvpPresenter<TradeOrderHistoryDetailPresenter.TradeOrderHistoryDetailView> {
    /**
     * Order taken from the Intent. The Retrofit path reads its fee, and each successful load
     * writes a fee back into it.
     */
    private TradeOrderHistory history;
    private ListAdapter<TradeOrderHistoryDetailProcessed> adapter;
    private String coinType = "";
    private String type = "";
    private String orderId = "";
    private String market = "";
    private String symbolId = "";
    /**
     * The list handed to the adapter; it is cleared and refilled in place, and
     * notifyDataSetChanged is then called on the adapter.
     */
    private List<TradeOrderHistoryDetailProcessed> orders = new ArrayList<TradeOrderHistoryDetailProcessed>();
    /**
     * Shared by both request paths; onSuccess and onFailure cast the response to
     * TradeOrderHistoryDetailResponse before handling it.
     */
    ResponseCallback callback = new ResponseCallback() {
        @Override
        public void onSuccess(@NonNull IResponse response) {
            this.handleSuccess((TradeOrderHistoryDetailResponse) response);
        }

        @Override
        public void onFailure(@Nullable IResponse response) {
            this.handleFailure((TradeOrderHistoryDetailResponse) response);
        }

        // Shows the server message when there is one; otherwise, or when the response is null, it
        // shows the generic R.string.xr text.
        public void handleFailure(@Nullable TradeOrderHistoryDetailResponse response) {
            super.onFailure(response);
            if (response != null && !TextUtils.isEmpty(response.getMessage())) {
                ToastUtils.showToast(TradeOrderHistoryDetailPresenter.this.getActivity(), response.getMessage());
            } else {
                ToastUtils.showToast(TradeOrderHistoryDetailPresenter.this.getActivity(), R.string.xr);
            }
        }

        @Override
        public void onError(Throwable e) {
            super.onError(e);
            ToastUtils.showToast(TradeOrderHistoryDetailPresenter.this.getActivity(), R.string.xr);
        }

        // Rebuilds orders from the response list and stamps each row with this screen's symbolId;
        // a null or empty list leaves orders empty. The fee comes from getOrderinfo, which the
        // Retrofit path always sets.
        public void handleSuccess(@NonNull TradeOrderHistoryDetailResponse response) {
            super.onSuccess(response);
            TradeOrderHistoryDetailPresenter.this.orders.clear();
            TradeOrderHistoryDetail orderinfo = response.getOrderinfo();
            if (response.getList() != null && response.getList().size() > 0) {
                List<TradeOrderHistoryDetailProcessed> processedOrders = response.getList();
                for (TradeOrderHistoryDetailProcessed processedOrder : processedOrders) {
                    processedOrder.setSymbolId(symbolId);
                    TradeOrderHistoryDetailPresenter.this.orders.add(processedOrder);
                }
            }
            TradeOrderHistoryDetailPresenter.this.adapter.notifyDataSetChanged();
            TradeOrderHistoryDetailPresenter.this.history.setFees(orderinfo.getFee());
            TradeOrderHistoryDetailPresenter.this.getView().showContent();
            TradeOrderHistoryDetailPresenter.this.getView().showOrder(symbolId, history);
        }

        @Override
        public void onFinish() {
            super.onFinish();
            // Hides the loading indicator once the request has finished.
            TradeOrderHistoryDetailPresenter.this.getView().hideLoading();
        }
    };

    @Override
    public void attachView(BaseCoreActivity activity, TradeOrderHistoryDetailView tradeOrderHistoryDetailView) {
        super.attachView(activity, tradeOrderHistoryDetailView);
        // Missing extras come back as null and replace the empty-string defaults; a null orderId
        // makes requestDetail do nothing.
        if (this.getActivity().getIntent() != null) {
            Intent intent = this.getActivity().getIntent();
            this.coinType = intent.getStringExtra("coin_type");
            this.type = intent.getStringExtra("type");
            this.orderId = intent.getStringExtra("id");
            this.market = intent.getStringExtra("market");
            this.history = (TradeOrderHistory) intent.getSerializableExtra("item");
            this.symbolId = intent.getStringExtra("symbolId");
        }
        this.initAdapter();
    }

    private void initAdapter() {
        this.adapter = new ListAdapter<TradeOrderHistoryDetailProcessed>(this.orders);
        this.getView().setAdapter(this.adapter);
    }

    /**
     * Maps an order to a display category. Status "3" with a traded amount above 0 gives 2, status
     * "3" otherwise gives 0, and status "2" gives 1. Any other status, or a null order, gives 0.
     * Example: status "3" and tamount "0.5" set category to 1, then 1 + 1 = 2.
     */
    public int resolveStatus(TradeOrderHistory tradeOrderHistory) {
        int category = 0;
        if (tradeOrderHistory != null) {
            final String status = tradeOrderHistory.getStatus();
            if (status.equals("3")) {
                category = ((NumberUtils.toFloat(tradeOrderHistory.getTamount()) > 0.0f) ? 1 : 0);
                if (category != 0) {
                    category = 1 + category;
                }
            } else {
                category = (status.equals("2") ? 1 : 0);
            }
        }
        return category;
    }

    /**
     * Clears the fill rows and redraws the header from the existing history, without a new
     * request.
     */
    public void refresh() {
        this.orders.clear();
        this.adapter.notifyDataSetChanged();
        this.getView().showOrder(this.symbolId, this.history);
    }

    public void requestDetail() {
        if (!TextUtils.isEmpty(this.orderId)) {
            // BTC/LTC pairs use the legacy form POST; all other symbols use the Retrofit
            // match-results call.
            if (SymbolUtils.isBtcLtcPair(this.symbolId)) {
                final PostParams params = HttpRequestBuilder.create().url(ApiUrls.ORDER_DETAIL).param("token", AccountHelper.getInstance().getToken()).param("id", this.orderId).param("coin_type", this.coinType). param("market", this.market).param("userAgent", "M:sampleapp:phone:android").param("version", 231).param("deviceId", DeviceInfo.getDeviceId()).param("lang", ToastUtils.getLang()).build();
                NetworkClient.getInstance().post(params, TradeOrderHistoryDetailResponse.class, this.callback);
            } else {
                RetrofitFactory.create(TradeType.from(this.symbolId), OrderApi.class).getMatchResults(this.orderId).compose(ResponseTransforms.toIntStatus()).compose(RxTransformers.bindView(this.getView())).map(new Func1<IntStatusResponse<List<OrderBeanDetails>>, TradeOrderHistoryDetailResponse>() {
                    @Override
                    public TradeOrderHistoryDetailResponse call(IntStatusResponse<List<OrderBeanDetails>> response) {
                        // Converts the match results into the response type the legacy endpoint
                        // returns, so the shared callback handles both. When data is null, the
                        // list stays unset and no fee is copied, but orderinfo is still set.
                        TradeOrderHistoryDetailResponse convert = new TradeOrderHistoryDetailResponse();
                        convert.setMessage(response.getMessage());
                        convert.setStatus(response.getStatus());
                        TradeOrderHistoryDetail detail = new TradeOrderHistoryDetail();
                        List<OrderBeanDetails> data = response.getData();
                        List<TradeOrderHistoryDetailProcessed> orders = new ArrayList<TradeOrderHistoryDetailProcessed>();
                        if (data != null) {
                            convert.setList(orders);
                            for (OrderBeanDetails details : data) {
                                orders.add(details.transToTradeOrderHistoryProcessed());
                            }
                            // The fee is taken from the history item in the Intent; handleSuccess
                            // later writes it back to that same item.
                            detail.setFee(history.getFees());
                        }
                        convert.setOrderinfo(detail);
                        return convert;
                    }
                }).subscribe(new ResponseSubscriber(this.callback));
            }
        }
    }

    /**
     * Closes the screen on a token error, but only while the view is still attached.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    @Keep
    public void onTokenError(TokenErrorEvent event) {
        if (this.getView() != null && this.getView().isAttached()) {
            this.getActivity().finish();
        }
    }

    public interface TradeOrderHistoryDetailView extends BaseView {
        void setAdapter(ListAdapter adapter);

        void showOrder(String symbolId, TradeOrderHistory history);

        void showContent();

        void hideLoading();
    }
}
