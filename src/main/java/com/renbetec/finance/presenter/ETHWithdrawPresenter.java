/*
 * Drives the withdrawal form for one coin: it shows the balances, the fee value, the limits and
 * the chosen address, and it submits withdrawals. attachView reads the coin from the intent,
 * builds the name, symbol and precision maps from R.array.u, sets the title, and creates the
 * AuthCheckForm on the view's container. It then starts three loads: the balance, the address list
 * and the fee. The balance and fee results are kept as formatted strings, and getAvailableAmount
 * subtracts the fee from the balance to bound the amount. The selected address comes from the
 * first address load and is replaced when the picker returns; a change in its level requests a new
 * SMS code.
 */
package com.renbetec.finance.presenter;

import android.app.Activity;
import android.content.Intent;
import android.support.annotation.Keep;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.google.gson.Gson;
import com.renbetec.account.entity.BalanceQueryData;
import com.renbetec.app.BaseView;
import com.renbetec.baselib.core.BaseCoreActivity;
import com.renbetec.baselib.mvp.BasePresenter;
import com.renbetec.cn.R;
import com.renbetec.finance.api.VirtualWithdrawApi;
import com.renbetec.finance.bean.BalanceItem;
import com.renbetec.finance.bean.VirtualAddressInfo;
import com.renbetec.finance.bean.WithdrawLimitInfo;
import com.renbetec.finance.helper.AuthCheckForm;
import com.renbetec.finance.helper.VirtualAddressCache;
import com.renbetec.finance.ui.ETHFinanceRecordActivity;
import com.renbetec.network.RequestBuilder;
import com.renbetec.network.interceptor.TokenErrorEvent;
import com.renbetec.network.rx.ApiClient;
import com.renbetec.network.rx.SimpleSubscriber;
import com.renbetec.network.rx.ViewSubscriber;
import com.renbetec.trade.asset.AssetManager;
import com.renbetec.trade.bean.TradeType;
import com.renbetec.utils.CoinMapUtils;
import com.renbetec.utils.NumberUtils;
import com.renbetec.utils.RxTransformers;
import com.renbetec.utils.ToastUtils;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Observable;

public class ETHWithdrawPresenter
  extends BasePresenter<ETHWithdrawPresenter.ETHWithdrawView>
{
  private AuthCheckForm authHelper;
  /**
   * Replaced in attachView by the "coin_type" intent extra whenever an intent exists. Every
   * request and every map lookup uses it as the key.
   */
  private String coinType = "eth";
  private Map<String, String> coinNames;
  private Map<String, String> coinSymbols;
  private Map<String, String> coinPrecisions;
  /**
   * Filled by setTotalBalance and setFrozenBalance. Both stay null until their loads finish, and
   * getAvailableAmount returns zero until then.
   */
  private String totalBalance;
  private String frozenBalance;
  private VirtualAddressInfo selectedAddress;
  /**
   * Mirrors the AuthCheckForm validity callback; each change is passed to the view through
   * onVerifyChanged.
   */
  private boolean verified;

  void setVerified(boolean verified)
  {
    this.verified = verified;
    getView().onVerifyChanged();
  }

  public void loadWithdrawLimits()
  {
    // Turns the limit response into three rows (monthly, daily and single) before the view shows
    // them.
    ApiClient.create(VirtualWithdrawApi.class).getWithdrawLimit(this.coinType).compose(ApiClient.handleResult()).compose(RxTransformers.bindView(getView())).map(this::buildInfoItems).subscribe(ViewSubscriber.create(getView(), this::showInfoItems));
  }

  void showInfoItems(List items)
  {
    getView().showInfoRows(items);
  }

  void onWithdrawSubmitted(String result)
  {
    // Passing false makes the balance load skip the cache after a submission.
    refreshBalance(false);
    ToastUtils.show(getActivity(), R.string.a66);
    // The extras "type" false and "coin_type" match the keys ETHFinanceRecordPresenter reads, so
    // the record screen lists this coin's withdrawals. Request code 204 makes onActivityResult
    // refresh the balance when that screen returns.
    getActivity().startActivityForResult(new Intent(getActivity(), ETHFinanceRecordActivity.class).putExtra("type", false).putExtra("coin_type", this.coinType), 204);
    getView().clearAmount();
  }

  @Override
  public void attachView(BaseCoreActivity activity, ETHWithdrawView view)
  {
    super.attachView(activity, view);
    EventBus.getDefault().register(this);
    Intent intent = getActivity().getIntent();
    if (intent != null) {
      this.coinType = intent.getStringExtra("coin_type");
    }
    this.coinNames = CoinMapUtils.createStringMap(R.array.u, R.array.r);
    this.coinSymbols = CoinMapUtils.createStringMap(R.array.u, R.array.w);
    this.coinPrecisions = CoinMapUtils.createStringMap(R.array.u, R.array.a6);
    // getCoinSymbol reads coinSymbols, so the maps must be built before this line runs.
    getView().showTitle(String.format(getString(R.string.a5y), new Object[] { getCoinSymbol() }));
    this.authHelper = new AuthCheckForm(getView(), getView().getContainer());
    // Every validity change from the form goes through setVerified.
    this.authHelper.setValidityListener(this::setVerified);
    // The first balance load may use cached data; later refreshes pass false.
    refreshBalance(true);
    loadAddressList();
    loadSecurityInfo();
  }

  public void setSelectedAddress(VirtualAddressInfo address)
  {
    this.selectedAddress = address;
  }

  public VirtualAddressInfo getSelectedAddress()
  {
    return this.selectedAddress;
  }

  // Total balance minus the frozen part.
  public BigDecimal getAvailableAmount()
  {
    if ((this.totalBalance == null) || (this.frozenBalance == null)) {
      return BigDecimal.ZERO;
    }
    // A total of "1.5000" and a frozen value of "0.0100" give 1.4900. The result can be negative,
    // and submitWithdraw checks for that.
    return new BigDecimal(this.totalBalance).subtract(new BigDecimal(this.frozenBalance));
  }

  public String getCoinName()
  {
    return this.coinNames.get(this.coinType);
  }

  public String getCoinSymbol()
  {
    return this.coinSymbols.get(this.coinType);
  }

  public String getCoinPrecision()
  {
    return this.coinPrecisions.get(this.coinType);
  }

  public String getCoinType()
  {
    return this.coinType;
  }

  public boolean isVerified()
  {
    return this.verified;
  }

  public AuthCheckForm getAuthHelper()
  {
    return this.authHelper;
  }

  @Override
  public void detach()
  {
    super.detach();
    EventBus.getDefault().unregister(this);
  }

  // Sends the user back to the account screen when the session token is rejected.
  @Keep
  @Subscribe(threadMode=ThreadMode.MAIN)
  public void tokenError(TokenErrorEvent event)
  {
    getActivity().startActivity(new Intent("com.renbetec.account"));
    getActivity().finish();
  }

  // 204: back from the record screen; 200: a withdraw address was picked.
  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data)
  {
    super.onActivityResult(requestCode, resultCode, data);
    // Any return from the record screen refreshes the balance, whatever the resultCode is.
    if (requestCode == 204)
    {
      refreshBalance(false);
    }
    else if ((resultCode == Activity.RESULT_OK) && (requestCode == 200) && (data != null))
    {
      String addressJson = data.getStringExtra("select_withdraw_address");
      VirtualAddressInfo info = new Gson().fromJson(addressJson, VirtualAddressInfo.class);
      // A new SMS request is sent when there was no previous address, when the previous address
      // has no level, or when the level differs. Moving from a "security" address to one of
      // another level requests with false; picking another "security" address sends nothing.
      if ((getSelectedAddress() == null) || (getSelectedAddress().getLevel() == null) || (!getSelectedAddress().getLevel().equals(info.getLevel()))) {
        getAuthHelper().submitSmsRequest("WITHDRAW", "security".equals(info.getLevel()));
      }
      setSelectedAddress(info);
      getView().showSelectedAddress(info);
    }
  }

  private void loadSecurityInfo()
  {
    // The fee response is stored through setFrozenBalance and later subtracted from the total in
    // getAvailableAmount.
    ApiClient.create(VirtualWithdrawApi.class).getWithdrawFee(this.coinType).compose(ApiClient.handleResult()).compose(RxTransformers.bindView(getView())).subscribe(ViewSubscriber.create(getView(), this::setFrozenBalance));
  }

  void setFrozenBalance(String amount)
  {
    this.frozenBalance = NumberUtils.formatAmount(amount, 4);
    getView().showFrozenBalance(this.frozenBalance);
  }

  public void refreshBalance(boolean useCache)
  {
    // Maps the BITEX balance data to this coin's available balance before setTotalBalance stores
    // it.
    AssetManager.getInstance().observeBalance(TradeType.BITEX, useCache).map(this::getAvailableBalance).compose(RxTransformers.bindView(getView())).subscribe(ViewSubscriber.create(getView(), this::setTotalBalance));
  }

  String getAvailableBalance(BalanceQueryData data)
  {
    return data.getAvailableBalance(this.coinType);
  }

  void setTotalBalance(String balance)
  {
    this.totalBalance = NumberUtils.formatAmount(balance, 4);
    getView().showTotalBalance(this.totalBalance);
  }

  // Picks the previously selected address, or the first one if none was selected.
  private void loadAddressList()
  {
    // Flattens the cached list into single addresses and keeps the first match. With no selection
    // every address passes, so the first in the list is picked; with a selection only the address
    // with the same id passes. If nothing matches, no address is shown and no SMS request is made.
    VirtualAddressCache.getInstance().fetchAddresses(this.coinType, true).compose(RxTransformers.bindView(getView())).flatMap(list -> Observable.from(list)).filter(this::isSameAddress).take(1).doOnNext(this::updateSelectedAddress).subscribe(SimpleSubscriber.create(this::onAddressSelected));
  }

  Boolean isSameAddress(VirtualAddressInfo address)
  {
    return this.selectedAddress != null ? Boolean.valueOf(address.getId() == this.selectedAddress.getId()) : Boolean.valueOf(true);
  }

  void updateSelectedAddress(VirtualAddressInfo address)
  {
    this.selectedAddress = address;
  }

  void onAddressSelected(VirtualAddressInfo address)
  {
    getView().showSelectedAddress(address);
    // The second argument is true only for addresses whose level is "security".
    this.authHelper.submitSmsRequest("WITHDRAW", "security".equals(address.getLevel()));
  }

  List buildInfoItems(WithdrawLimitInfo limits)
  {
    ArrayList items = new ArrayList();
    items.add(new BalanceItem(getString(R.string.p7), formatNonNegative(limits.getMonthlyUsed()), formatNonNegative(limits.getMonthlyLimit())));
    items.add(new BalanceItem(getString(R.string.p6), formatNonNegative(limits.getDailyUsed()), formatNonNegative(limits.getDailyLimit())));
    items.add(new BalanceItem(getString(R.string.p8), formatNonNegative(limits.getSingleUsed()), formatNonNegative(limits.getSingleLimit())));
    return items;
  }

  // Negative values are shown with a placeholder text.
  private String formatNonNegative(String amount)
  {
    // An input of "-1" shows the R.string.o6 text, while "5000" is shown as it is. The input must
    // parse as a BigDecimal.
    return new BigDecimal(amount).compareTo(BigDecimal.ZERO) < 0 ? getString(R.string.o6) : amount;
  }

  public void submitWithdraw()
  {
    // Nothing happens when no address is selected. The checks run in order and stop at the first
    // failure: empty amount, amount below 0.01, negative available amount, amount above the
    // available amount, and finally the auth form's own validation.
    if (this.selectedAddress != null)
    {
      if (TextUtils.isEmpty(getView().getAmountText())) {
        ToastUtils.show(getActivity(), R.string.u4);
      } else if (new BigDecimal(getView().getAmountText()).compareTo(new BigDecimal("0.01")) < 0) {
        ToastUtils.show(getActivity(), String.format(getString(R.string.lq), new Object[] { this.coinType }));
      } else if (getAvailableAmount().compareTo(BigDecimal.ZERO) < 0) {
        ToastUtils.show(getActivity(), String.format(getString(R.string.nj), new Object[] { "0", getCoinName() }));
      } else if (new BigDecimal(getView().getAmountText()).compareTo(getAvailableAmount()) > 0) {
        ToastUtils.show(getActivity(), String.format(getString(R.string.nj), new Object[] { getAvailableAmount().toString(), getCoinName() }));
      } else if (this.authHelper.validateInputs()) {
        // The auth data goes in a request header, while the address id and the raw amount text go
        // in the body.
        Map<String, Object> headers = RequestBuilder.create().put("AuthData", this.authHelper.collectAuthData().toString()).build();
        Map<String, Object> body = RequestBuilder.create().put("address-id", Long.valueOf(this.selectedAddress.getId())).put("amount", getView().getAmountText()).build();
        // The returned id is used to place the new withdrawal; onWithdrawSubmitted runs only after
        // both calls succeed.
        ApiClient.create(VirtualWithdrawApi.class).createWithdraw(headers, body).compose(ApiClient.handleResult()).flatMap(id -> ApiClient.create(VirtualWithdrawApi.class).placeWithdraw(id.intValue())).compose(ApiClient.handleResult()).compose(RxTransformers.bindView(getView())).subscribe(ViewSubscriber.create(getView(), this::onWithdrawSubmitted));
      }
    }
  }

  public static abstract interface ETHWithdrawView
    extends BaseView
  {
    public abstract void showTotalBalance(String balance);

    public abstract void showSelectedAddress(VirtualAddressInfo address);

    public abstract void showTitle(String title);

    public abstract void showFrozenBalance(String frozenBalance);

    public abstract void showInfoRows(List<BalanceItem> rows);

    public abstract void onVerifyChanged();

    public abstract ViewGroup getContainer();

    public abstract void clearAmount();

    public abstract String getAmountText();
  }
}
