/*
 * Builds the price-alert list: stored alert prices are read from preferences, current prices are
 * fetched for every code, and each non-futures code other than "btcusd" becomes an item carrying
 * its current price and any stored alert prices. attachView starts the chain with loadLocalPrices
 * and then fetchExchanges, whose success path runs handleExchanges, cacheExchanges and loadCodes.
 * populateItems fills a short displayed list limited to codes named in two string-array resources,
 * plus a full list that a footer tap swaps in. savePriceConfigs later posts the items marked for
 * upload to PRICE_ALERT_CONFIG under the push client id and stores them as JSON.
 */
package com.renbetec.homemarket.exchange;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.renbetec.account.helper.AccountHelper;
import com.renbetec.app.BaseView;
import com.renbetec.app.device.DeviceInfo;
import com.renbetec.baselib.core.BaseCoreActivity;
import com.renbetec.baselib.mvp.BasePresenter;
import com.renbetec.baselib.network.NetworkClient;
import com.renbetec.baselib.network.callback.CallbackWrapper;
import com.renbetec.baselib.network.params.PostParams;
import com.renbetec.baselib.ui.adapter.ListAdapter;
import com.renbetec.cn.R;
import com.renbetec.constants.ApiUrls;
import com.renbetec.entity.Exchange;
import com.renbetec.entity.ExchangeCodes;
import com.renbetec.entity.PriceConfig;
import com.renbetec.entity.PushPrice;
import com.renbetec.homemarket.bean.ExchangeResponse;
import com.renbetec.homemarket.bean.PriceConfigItem;
import com.renbetec.homemarket.manager.ExchangeCodesManager;
import com.renbetec.network.HttpRequestBuilder;
import com.renbetec.network.callback.ResponseCallback;
import com.renbetec.network.rx.ActionSubscriber;
import com.renbetec.utils.CoinPrecisionUtils;
import com.renbetec.utils.ExchangeCodeUtils;
import com.renbetec.utils.PreferenceUtils;
import com.renbetec.utils.RxTransformers;
import com.renbetec.utils.ToastUtils;
import com.igexin.sdk.PushManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import rx.Observable;

public class PriceAlertPresenter extends BasePresenter<PriceAlertPresenter.PriceView> {
   private ListAdapter<PriceConfigItem> adapter;
   /**
    * Every built item; it shares its item objects with displayItems, so edits to a shown item are
    * seen in both lists.
    */
   private List<PriceConfigItem> allItems = new ArrayList<>();
   /**
    * Backing list of the adapter; it starts as the short list and becomes a copy of allItems after
    * the footer tap.
    */
   private List<PriceConfigItem> displayItems = new ArrayList<>();
   private View footerView;
   private Gson gson = new Gson();
   /**
    * Latest fetched Exchange per code, used for each item's current price.
    */
   private Map<String, Exchange> exchangeMap = new HashMap<>();
   /**
    * Stays true until populateItems finishes, so savePriceConfigs does nothing before the list
    * exists and cannot overwrite the stored configs with an empty list.
    */
   private boolean loaded = true;
   /**
    * Configs read from preferences, searched by code in populateItems to restore alert prices.
    */
   private List<PriceConfig> priceConfigs = new ArrayList<>();

   /**
    * Turns each config into up to two PushPrice entries: tprice with condition "1" and bprice with
    * condition "2", skipping a price that is "" or "0". Example: tprice "50000" with bprice "0"
    * gives one entry. The JSON array is joined by hand, and with no entries the result is ""
    * rather than "[]".
    */
   private String buildPriceJson(List<PriceConfig> configs) {
      StringBuffer json = new StringBuffer();
      ArrayList prices = new ArrayList();
      Iterator iterator = configs.iterator();

      while(true) {
         while(iterator.hasNext()) {
            PriceConfig config = (PriceConfig)iterator.next();
            PushPrice price;
            if(!"".equals(config.getTprice()) && !"0".equals(config.getTprice())) {
               price = new PushPrice();
               price.setSymbolId(config.getCode());
               price.setPrice(config.getTprice());
               price.setCurrency("1");
               price.setPriceType("1");
               price.setPriceCondition("1");
               prices.add(price);
            }

            if(!"".equals(config.getBprice()) && !"0".equals(config.getBprice())) {
               price = new PushPrice();
               price.setSymbolId(config.getCode());
               price.setPrice(config.getBprice());
               price.setCurrency("1");
               price.setPriceType("1");
               price.setPriceCondition("2");
               prices.add(price);
            }
         }

         for(int index = 0; index < prices.size(); ++index) {
            if(index == 0) {
               json.append("[");
            }

            json.append(this.gson.toJson(prices.get(index)));
            if(index != prices.size() - 1) {
               json.append(",");
            }

            if(index == prices.size() - 1) {
               json.append("]");
            }
         }

         return json.toString();
      }
   }

   /**
    * A later entry with the same code replaces an earlier one; loadCodes runs only after the map
    * is filled, since items read their prices from it.
    */
   private void cacheExchanges(List<Exchange> exchanges) {
      Iterator iterator = exchanges.iterator();

      while(iterator.hasNext()) {
         Exchange exchange = (Exchange)iterator.next();
         this.exchangeMap.put(exchange.getCode(), exchange);
      }

      this.loadCodes();
   }

   /**
    * Clears both lists so a reload does not append duplicates; an empty or null response shows the
    * empty state instead.
    */
   private void handleExchanges(List<Exchange> exchanges) {
      if(exchanges != null && exchanges.size() > 0) {
         this.displayItems.clear();
         this.allItems.clear();
         this.cacheExchanges(exchanges);
      } else {
         this.getView().showEmpty();
      }
   }

   private void fetchExchanges() {
      // The request names every code from this filter; with none, no request is sent and the empty
      // state is shown.
      List<ExchangeCodes> codes = ExchangeCodesManager.getInstance().getCodesByFilter(0, 0);
      if(codes != null && codes.size() > 0) {
         String codeString = ExchangeCodeUtils.joinCodes(codes);
         PostParams params = HttpRequestBuilder.newBuilder().setUrl(ApiUrls.EXCHANGE_PRICE_LIST).addParam("codes", codeString).addParam("userAgent", "M:exampleapp:phone:android").addParam("version", String.valueOf(231)).addParam("deviceId", DeviceInfo.getDeviceId()).addParam("lang", ToastUtils.getLanguage()).build();
         // Error and failure only hide the loading state, while success passes the list on.
         NetworkClient.getInstance().post(params, ExchangeResponse.class, CallbackWrapper.wrap(this.getView(), new ResponseCallback<ExchangeResponse>() {
            @Override
            public void onError(Throwable error) {
               super.onError(error);
               PriceAlertPresenter.this.getView().hideLoading();
            }

            @Override
            public void onFailure(@Nullable ExchangeResponse response) {
               super.onFailure(response);
               PriceAlertPresenter.this.getView().hideLoading();
            }

            @Override
            public void onSuccess(@NonNull ExchangeResponse response) {
               super.onSuccess(response);
               PriceAlertPresenter.this.handleExchanges(response.getList());
            }
         }));
      } else {
         this.getView().showEmpty();
      }

   }

   /**
    * The map is used as a set, so only the keys matter.
    */
   static void putEmptyValue(Map map, String key) {
      map.put(key, "");
   }

   // Codes flagged with 1 come first; codes with the same flag are ordered by tag
   static Integer compareCodes(ExchangeCodes first, ExchangeCodes second) {
      return first.getIsHuobi() == second.getIsHuobi() ? Integer.valueOf(first.getTag() - second.getTag())
              : first.getIsHuobi() == 1 ? Integer.valueOf(-1)
              : second.getIsHuobi() == 1 ? Integer.valueOf(1) : Integer.valueOf(0);
   }

   /**
    * True only for a non-null list with at least one element.
    */
   static Boolean isNotEmpty(List list) {
      return list != null && list.size() > 0;
   }

   private void loadCodes() {
      // Its keys are the codes allowed in the short displayed list.
      HashMap shownCodes = new HashMap();
      // Observable.from over arrays emits synchronously here, so shownCodes is filled before the
      // second chain runs.
      Observable.concat(Observable.from(this.getResources().getStringArray(R.array.default_codes_main)), Observable.from(this.getResources().getStringArray(R.array.default_codes_extra))).subscribe(MapPutAction.create(shownCodes));
      // Codes are sorted, gathered into one list, filtered, bound to the view's lifecycle and
      // handed, together with shownCodes, to the subscriber built by MapListConsumer.
      Observable.from(ExchangeCodesManager.getInstance().getCodesByFilter(0, 0)).sorted(CodeComparator.getInstance()).toList().filter(ListToObservable.getInstance()).compose(RxTransformers.bindToView(this.getView())).subscribe(ActionSubscriber.create(MapListConsumer.create(this, shownCodes)));
   }

   private void loadLocalPrices() {
      // An empty stored string leaves priceConfigs cleared; otherwise the list is replaced by the
      // parsed JSON.
      String json = PreferenceUtils.getString("user_config", "config_local_price_config", "");
      this.priceConfigs.clear();
      if(!"".equals(json)) {
         this.priceConfigs = this.gson.fromJson(json, new TypeToken<List<PriceConfig>>() {
         }.getType());
      }

   }

   private void uploadPrices(List<PriceConfig> configs) {
      // Without a push client id nothing is sent, though savePriceConfigs still stores the configs
      // locally.
      String clientId = PushManager.getInstance().getClientid(this.getActivity());
      if(!TextUtils.isEmpty(clientId)) {
         PostParams.Builder builder = HttpRequestBuilder.newBuilder();
         builder.setUrl(ApiUrls.PRICE_ALERT_CONFIG).addParam("cid", clientId).addParam("deviceToken", "").addParam("deviceType", "2").addParam("userAgent", "M:exampleapp:phone:android").addParam("version", String.valueOf(231)).addParam("deviceId", DeviceInfo.getDeviceId()).addParam("lang", ToastUtils.getLanguage());
         // A user who is not signed in is sent as "0".
         if(TextUtils.isEmpty(AccountHelper.getInstance().getUserId())) {
            builder.addParam("userId", "0");
         } else {
            builder.addParam("userId", AccountHelper.getInstance().getUserId());
         }

         // An empty list sends "[]", while a non-empty list whose prices are all "" or "0" sends
         // the "" returned by buildPriceJson.
         if(configs != null && configs.size() > 0) {
            builder.addParam("priceListJson", this.buildPriceJson(configs));
         } else {
            builder.addParam("priceListJson", "[]");
         }

         PostParams params = builder.build();
         // With no callback, the response and any error are ignored.
         NetworkClient.getInstance().post(params, ExchangeResponse.class, null);
      }

   }

   @Override
   public void attachView(BaseCoreActivity activity, PriceAlertPresenter.PriceView view) {
      super.attachView(activity, view);
      // The adapter is built on displayItems itself, so later changes to that list show after
      // notifyDataSetChanged.
      this.adapter = new ListAdapter<>(this.displayItems);
      this.getView().getListView().setAdapter(this.adapter);
      this.getView().showLoading();
      // Stored configs are loaded before the fetch because populateItems reads them.
      this.loadLocalPrices();
      this.fetchExchanges();
   }

   void populateItems(Map shownCodes, List codes) {
      // Removes the previous footer so repeated calls don't stack footers.
      if(this.footerView != null) {
         this.getView().getListView().removeFooterView(this.footerView);
         this.footerView = null;
      }

      this.footerView = LayoutInflater.from(this.getActivity()).inflate(R.layout.footer_show_all, null);
      this.getView().getListView().addFooterView(this.footerView);

      for(int index = 0; index < codes.size(); ++index) {
         // Futures codes and "btcusd" get no item.
         if(!((ExchangeCodes)codes.get(index)).isFutures()) {
            PriceConfig config = new PriceConfig();
            PriceConfigItem item = new PriceConfigItem();
            ExchangeCodes code = (ExchangeCodes)codes.get(index);
            if(!"btcusd".equals(code.getCode())) {
               // Codes with a positive flag show their trade name.
               if(code.getIsHuobi() > 0) {
                  config.setName(code.getTradeName());
               } else {
                  config.setName(code.getName());
               }

               // Defaults are no upload and both prices "0"; a stored config with the same code
               // replaces them below.
               config.setUpload(false);
               config.setBprice("0");
               config.setTprice("0");
               config.setCode(code.getCode());
               config.setIsHuobi(code.getIsHuobi());
               config.setCurrency(code.getCurrency());
               config.setIsBtc(code.getCoinType());
               Iterator iterator = this.priceConfigs.iterator();

               // Restore the stored alert prices for this code
               while(iterator.hasNext()) {
                  PriceConfig stored = (PriceConfig)iterator.next();
                  if(stored.getCode().equals(code.getCode())) {
                     config.setBprice(stored.getBprice());
                     config.setTprice(stored.getTprice());
                     config.setUpload(stored.isUpload());
                     break;
                  }
               }

               item.setPriceConfig(config);
               // An item goes into the displayed list when its code is in shownCodes and it either
               // has flag 1 or is marked for upload; its title is the current price formatted to
               // the code's precision, or "0" when no price was fetched.
               if(config.getIsHuobi() == 1 || config.getIsHuobi() != 1 && config.isUpload()) {
                  if(this.exchangeMap.containsKey(config.getCode())) {
                     item.setTitle(ToastUtils.formatPrice(this.exchangeMap.get(config.getCode()).getCprice(), CoinPrecisionUtils.getPrecision(config.getCode())));
                  } else {
                     item.setTitle("0");
                  }

                  if(shownCodes.containsKey(config.getCode())) {
                     this.displayItems.add(item);
                  }
               } else if(this.exchangeMap.containsKey(config.getCode())) {
                  item.setTitle(ToastUtils.formatPrice(this.exchangeMap.get(config.getCode()).getCprice(), CoinPrecisionUtils.getPrecision(config.getCode())));
               } else {
                  item.setTitle("0");
               }

               // The full list takes every item without flag 1, but an item with flag 1 only when
               // its code is in shownCodes. Example: flag 0 and not uploaded puts the item only in
               // allItems, seen after the footer tap; flag 1 and not in shownCodes puts it in
               // neither list.
               if(config.getIsHuobi() == 1) {
                  if(shownCodes.containsKey(config.getCode())) {
                     this.allItems.add(item);
                  }
               } else {
                  this.allItems.add(item);
               }
            }
         }
      }

      this.adapter.notifyDataSetChanged();
      // From here on, savePriceConfigs may run.
      this.loaded = false;
      this.footerView.setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View view) {
            // With allItems empty, the tap does nothing and the footer stays.
            if(PriceAlertPresenter.this.allItems != null && PriceAlertPresenter.this.allItems.size() > 0) {
               PriceAlertPresenter.this.getView().getListView().removeFooterView(PriceAlertPresenter.this.footerView);
               PriceAlertPresenter.this.displayItems.clear();
               PriceAlertPresenter.this.displayItems.addAll(PriceAlertPresenter.this.allItems);
               PriceAlertPresenter.this.adapter.notifyDataSetChanged();
            }

         }
      });
      this.getView().onDataLoaded();
   }

   public void savePriceConfigs() {
      // Reads only displayItems, so before the footer tap, items that are not shown are left out
      // of both the upload and the stored JSON.
      if(!this.loaded) {
         ArrayList<PriceConfig> uploaded = new ArrayList<>();
         Iterator iterator = this.displayItems.iterator();

         while(iterator.hasNext()) {
            PriceConfig config = ((PriceConfigItem)iterator.next()).getPriceConfig();
            if(config.isUpload()) {
               uploaded.add(config);
            }
         }

         // The upload runs first, and when a push client id exists it is sent even with nothing
         // marked, as "[]".
         this.uploadPrices(uploaded);
         StringBuffer json = new StringBuffer();
         // Stores a JSON array of the marked configs, or "" when none are marked, which
         // loadLocalPrices reads as no configs.
         if(uploaded.size() > 0) {
            for(int index = 0; index < uploaded.size(); ++index) {
               if(index == 0) {
                  json.append("[");
               }

               json.append(this.gson.toJson(uploaded.get(index)));
               if(index != uploaded.size() - 1) {
                  json.append(",");
               }

               if(index == uploaded.size() - 1) {
                  json.append("]");
               }
            }

            PreferenceUtils.putString("user_config", "config_local_price_config", json.toString());
         } else {
            PreferenceUtils.putString("user_config", "config_local_price_config", "");
         }
      }

   }

   /**
    * The presenter drives the loading, empty and loaded states through these calls; getListView
    * supplies the list that the adapter and footer attach to.
    */
   public interface PriceView extends BaseView {
      ListView getListView();

      void hideLoading();

      void onDataLoaded();

      void showEmpty();

      void showLoading();
   }
}
