/*
 * MVP presenter for plan orders. loadPlanOrders posts a list query built from the current trade
 * symbol, the login token and the caller's paging arguments, while cancelPlanOrder posts a cancel
 * request for one order. Both report their outcome to the attached PlanOrderView from
 * NetworkClient callbacks. Every view call first checks getView() for null, so a response that
 * arrives after the view is gone is dropped. Exceptions thrown while building or sending a request
 * are caught in place: cancel only logs them, while load reports onLoadFailed.
 */
package com.renbetec.persenter;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.renbetec.account.helper.AccountHelper;
import com.renbetec.app.HuobiApplication;
import com.renbetec.app.device.DeviceInfo;
import com.renbetec.base.BaseMvpPresenter;
import com.renbetec.base.BaseView;
import com.renbetec.baselib.util.AppLogger;
import com.renbetec.baselib.network.NetworkClient;
import com.renbetec.baselib.network.params.PostParams;
import com.renbetec.cn.R;
import com.renbetec.constants.ApiUrls;
import com.renbetec.entity.PlanOrderEntity;
import com.renbetec.network.HttpRequestBuilder;
import com.renbetec.network.callback.ResponseCallback;
import com.renbetec.network.response.BaseResponse;
import com.renbetec.network.response.IResponse;
import com.renbetec.trade.asset.TradeSettingsStore;
import com.renbetec.trade.bean.PlanOrderResponse;
import com.renbetec.utils.ToastUtils;

import java.util.HashMap;
import java.util.List;

/**
* 计划委单管理类
*/
public class PlanOrderPresenter extends BaseMvpPresenter<PlanOrderPresenter.PlanOrderView> {


  /**
   * Callbacks this presenter drives. showPlanOrders receives a loaded page. onCancelSucceeded and
   * showError come only from cancels. onLoadFailed covers every load failure path.
   */
  public interface PlanOrderView extends BaseView{
    void showPlanOrders(List<PlanOrderEntity> orders);
    void onCancelSucceeded();
    void showError(String errMessage);
    void onLoadFailed();
  }

  private int pageIndex = 0;


  /**
  * 取消计划委单
  */
  public void cancelPlanOrder(PlanOrderEntity order, String symbol){
    try {

      String token = AccountHelper.getInstance().getToken();
      // With a null or empty token the cancel is skipped silently; neither the view nor the log is
      // told.
      if (token == null || token.equals("")) {
        return;
      }
      ToastUtils.reset();
      HashMap<String, String> hashMap = new HashMap<String, String>();
      hashMap.put("ip", "127.0.0.1");
      hashMap.put("token",  AccountHelper.getInstance().getToken());
      // The id is turned into text by string concatenation. A null order throws here, and that
      // exception is only logged by the catch below.
      hashMap.put("id", order.getId()+"");
      hashMap.put("user_agent", "M:demoapp:phone:android");
      hashMap.put("version", String.valueOf(231));
      hashMap.put("deviceId",  DeviceInfo.getDeviceId());
      hashMap.put("lang", ToastUtils.getLanguage());

      PostParams params = HttpRequestBuilder.getInstance().newRequest(ApiUrls.CANCEL_PLAN_ORDER).params(hashMap).build();

      NetworkClient.getInstance().request(params, BaseResponse.class, new ResponseCallback<BaseResponse>() {
        @Override
        public void onSuccess(@NonNull BaseResponse response) {
          super.onSuccess(response);
          if (getView() != null){
            getView().onCancelSucceeded();
          }
        }
        @Override
        public void onFailure(@Nullable BaseResponse error) {
          super.onFailure(error);
          // A non-empty server message is shown as is; a null error or empty message falls back to
          // the localized request_failed text.
          if (error != null && !TextUtils.isEmpty(error.getMessage())){
            if (getView() != null){
              getView().showError(error.getMessage());
            }
          }else{
            if (getView() != null){
              getView().showError(getActivity().getString(R.string.request_failed));
            }
          }
        }

        @Override
        public void onError(Throwable t) {
          super.onError(t);
          if (getView() != null) {
            getView().showError(getActivity().getString(R.string.request_failed));
          }
        }
      });

    }catch (Exception e){
      // Only logged: the view gets no callback for exceptions raised while building or sending the
      // cancel.
      AppLogger.log(e);
    }
  }


  /**
  * 加载计划委单
  */
  public void loadPlanOrders(String orderSide, int baseId, int pageSize){
    try {
      // With no attached view there is nothing to display, so no request is sent.
      if (getView() == null){
        return;
      }
      // The symbol stays empty when the trade settings hold no symbol; otherwise its code is
      // turned into text by concatenation.
      String symbol = "";
      TradeSettingsStore store = TradeSettingsStore.getInstance();
      if(store.getSymbol() != null)
        symbol = store.getSymbol().getCode()+"";

      PostParams.Builder builder = HttpRequestBuilder.getInstance().newRequest(ApiUrls.PLAN_ORDER_LIST);
      builder.param("ip", "127.0.0.1")
              .param("lang", ToastUtils.getLanguageCode(HuobiApplication.getInstance()))
              .param("version", 231)
              .param("user_agent", "M:demoapp:phone:android")
              .param("token", AccountHelper.getInstance().getToken())
              .param("symbol", symbol)
              .param("base_id", baseId)
              .param("direction", "2")
              .param("page_size", pageSize)
              .param("device_id",  DeviceInfo.getDeviceId());
      // The status filter is added only for a non-null, non-empty orderSide, so a null or "" value
      // sends the query without it.
      if (!TextUtils.isEmpty(orderSide)){
        builder.param("status", orderSide);
      }
      // The callback is raw, so onSuccess and onFailure cast the IResponse to PlanOrderResponse
      // before delegating to the helper methods below.
      NetworkClient.getInstance().request(builder.build(), PlanOrderResponse.class, new ResponseCallback() {
        @Override
        public void onSuccess(@NonNull IResponse response) {
          handleSuccess((PlanOrderResponse) response);
        }

        @Override
        public void onFailure(@Nullable IResponse error) {
          handleFailure((PlanOrderResponse)error);
        }

        @Override
        public void onError(Throwable t) {
          super.onError(t);
          if (getView() != null) {
            getView().onLoadFailed();
          }
        }

        // The error content is ignored; any server-side failure becomes the same onLoadFailed
        // call.
        public void handleFailure(@Nullable PlanOrderResponse error) {
          if (getView() != null){
            getView().onLoadFailed();
          }
        }

        public void handleSuccess(@NonNull PlanOrderResponse response) {
          // A null response or null list produces no view call at all, while an empty list is
          // still passed to showPlanOrders.
          if (response != null && response.getList() != null) {
            if (getView() != null) {
              getView().showPlanOrders(response.getList());
            }
          }
        }
      });

    }catch (Exception e){
      // Exceptions raised while building or sending the request are reported as an ordinary load
      // failure.
      if (getView() != null){
        getView().onLoadFailed();
      }
    }
  }


  @Override
  protected void attachView(PlanOrderView view, Activity activity) {
    super.attachView(view, activity);
  }
}
