/*
 * Drives a verification form of up to three fields: an asset password, an SMS code and a GA code.
 * submitSmsRequest asks the login API which fields apply, and AuthResultAction passes the returned
 * AuthCheckInfo to applyAuthInfo, which stores it and shows or hides each field's container.
 * startCountdown, clearInputs and collectAuthData read that stored info directly, so they belong
 * after the first response; only validateInputs handles its absence. Each edit in any field
 * re-evaluates validity for an optional ValidityListener.
 */
package com.renbetec.finance.helper;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.renbetec.account.helper.AuthData;
import com.renbetec.app.BaseView;
import com.renbetec.baselib.util.ViewFinder;
import com.renbetec.cn.R;
import com.renbetec.login.api.LoginApi;
import com.renbetec.login.bean.AuthCheckInfo;
import com.renbetec.network.RequestBuilder;
import com.renbetec.network.rx.ActionSubscriber;
import com.renbetec.network.rx.ProgressSubscriber;
import com.renbetec.network.rx.RetrofitFactory;
import com.renbetec.utils.RxTransformers;
import com.renbetec.utils.ToastUtils;

import java.util.Map;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.schedulers.Schedulers;

@SuppressWarnings("unchecked")
public class AuthCheckForm {

  public interface ValidityListener {

    void onValidityChanged(boolean valid);
  }

  private ViewGroup rootView;
  private ViewFinder viewFinder;
  private BaseView host;
  private ViewGroup assetPwdContainer;
  private ViewGroup gaContainer;
  private ViewGroup smsContainer;
  private EditText assetPwdInput;
  private EditText gaCodeInput;
  private EditText smsCodeInput;
  private TextView sendCodeButton;
  /**
   * Null until the first response reaches applyAuthInfo; each later response replaces it.
   */
  private AuthCheckInfo authInfo;
  private ValidityListener validityListener;

  /**
   * Views are found and listeners attached here, so rootLayout must already hold every id that
   * bindViews looks up.
   */
  public AuthCheckForm(BaseView hostView, ViewGroup rootLayout) {
    host = hostView;
    rootView = rootLayout;
    viewFinder = new ViewFinder(rootView);
    bindViews();
    bindListeners();
  }

  public void bindViews() {
    assetPwdContainer = (ViewGroup) viewFinder.findView(R.id.ahj);
    gaContainer = (ViewGroup) viewFinder.findView(R.id.ahq);
    smsContainer = (ViewGroup) viewFinder.findView(R.id.ahm);
    assetPwdInput = viewFinder.findEditText(R.id.ahl);
    gaCodeInput = viewFinder.findEditText(R.id.ahs);
    smsCodeInput = viewFinder.findEditText(R.id.aho);
    sendCodeButton = viewFinder.findTextView(R.id.ahp);
  }

  public void bindListeners() {
    sendCodeButton.setOnClickListener(this::onSendCodeClick);
    assetPwdInput.addTextChangedListener(textWatcher);
    gaCodeInput.addTextChangedListener(textWatcher);
    smsCodeInput.addTextChangedListener(textWatcher);
  }

  public void requestSmsCode(String smsTemplate) {
    submitSmsRequest(smsTemplate, false);
  }

  /**
   * The request runs under the host's progress subscriber, and the emitted AuthCheckInfo goes
   * through AuthResultAction to applyAuthInfo with this same clearResponse value.
   */
  public void submitSmsRequest(String templateType, boolean clearResponse) {
    RetrofitFactory.createDawn(LoginApi.class
    ).getAuthCheckInfo(templateType).compose(RetrofitFactory.stringStatusTransformer()
    ).compose(RxTransformers.applySchedulers(host))
        .subscribe(ProgressSubscriber.create(host, AuthResultAction.of(this, clearResponse)));
  }

  void applyAuthInfo(boolean clearResponse, AuthCheckInfo info) {
    authInfo = info;
    // Clearing switches GA and SMS off on the stored object itself, so only the password field can
    // stay visible, and later validation, clearing and collection ignore the other two as well.
    if (clearResponse) {
      info.setAssetGa(false);
      info.setSmsCode(false);
    }
    updateFieldVisibility(authInfo);
  }

  /**
   * A null info leaves every container as it was.
   */
  private void updateFieldVisibility(final AuthCheckInfo info) {
    if (info != null) {
      if (info.isAssetPwd()) {
        viewFinder.findView(R.id.ahj).setVisibility(View.VISIBLE);
      } else {
        viewFinder.findView(R.id.ahj).setVisibility(View.GONE);
      }
      if (info.isSmsCode()) {
        viewFinder.findView(R.id.ahm).setVisibility(View.VISIBLE);
      } else {
        viewFinder.findView(R.id.ahm).setVisibility(View.GONE);
      }
      if (info.isAssetGa()) {
        viewFinder.findView(R.id.ahq).setVisibility(View.VISIBLE);
      } else {
        viewFinder.findView(R.id.ahq).setVisibility(View.GONE);
      }
    }
  }

  /**
   * The button is disabled first, then a one-second interval that fires at once is mapped by
   * CountdownMapper to 60, 59, ... 0, so the label shows 60 immediately.
   */
  public void startCountdown() {
    ActionSubscriber counter = new ActionSubscriber() {
      @Override
      public void onNext(Object seconds) {
        onCountdownTick((Long) seconds);
      }

      public void onCountdownTick(Long currentSecond) {
        // At zero the label returns to its resting text, the button is re-enabled and the
        // subscription is dropped, which also stops the interval before it can go negative.
        if (currentSecond <= 0L) {
          sendCodeButton.setText(R.string.zn);
          sendCodeButton.setEnabled(true);
          if (!isUnsubscribed()) {
            unsubscribe();
          }
        } else {
          // Converts the Long to int through its decimal text; tick 15 arrives here as 45L and is
          // formatted as 45.
          int seconds = Integer.valueOf("" + currentSecond);
          String format = sendCodeButton.getResources().getString(R.string.f0);
          sendCodeButton.setText(String.format(format, seconds));
        }
      }
    };
    sendCodeButton.setEnabled(false);
    Observable.interval(0L, 1L, TimeUnit.SECONDS
    ).map(CountdownMapper.getInstance()
    ).compose(RxTransformers.applySchedulers(host, Schedulers.computation())).subscribe(counter);
    // The send starts alongside the timer and is subscribed with a null action, so nothing here
    // reacts to its result and the button stays locked for the full countdown.
    Map<String, Object> params = RequestBuilder.create().put("use-type", authInfo.getSmsType()).build();
    RetrofitFactory.createDawn(LoginApi.class).sendSmsCode(params
    ).compose(RxTransformers.applySchedulers(host)
    ).subscribe(ActionSubscriber.create(null));
  }

  /**
   * Checks password, then SMS, then GA, stopping at the first problem with a toast; returns false
   * while no AuthCheckInfo has arrived. Codes are trimmed and need at least six characters, so
   * "12345" fails and " 123456 " passes.
   */
  public boolean validateInputs() {
    if (authInfo != null) {
      if (authInfo.isAssetPwd() && TextUtils.isEmpty(assetPwdInput.getText().toString().trim())) {
        ToastUtils.showToast(assetPwdInput.getContext(), R.string.c7);
        return false;
      } else {
        if (authInfo.isSmsCode()) {
          String smsCode = smsCodeInput.getText().toString().trim();
          if (TextUtils.isEmpty(smsCode)) {
            ToastUtils.showToast(smsCodeInput.getContext(), R.string.u8);
            return false;
          }
          if (smsCode.length() < 6) {
            ToastUtils.showToast(smsCodeInput.getContext(), R.string.px);
            return false;
          }
        }
        if (authInfo.isAssetGa()) {
          String gaCode = gaCodeInput.getText().toString().trim();
          if (TextUtils.isEmpty(gaCode)) {
            ToastUtils.showToast(gaCodeInput.getContext(), R.string.u8);
            return false;
          }
          if (gaCode.length() < 6) {
            ToastUtils.showToast(gaCodeInput.getContext(), R.string.pw);
            return false;
          }
        }
        return true;
      }
    } else {
      return false;
    }
  }

  /**
   * Only fields enabled by authInfo are emptied, so text in a hidden field stays and still counts
   * in the validity check.
   */
  public void clearInputs() {
    if (authInfo.isAssetPwd()) {
      assetPwdInput.setText("");
    }
    if (authInfo.isSmsCode()) {
      smsCodeInput.setText("");
    }
    if (authInfo.isAssetGa()) {
      gaCodeInput.setText("");
    }
  }

  /**
   * Only enabled fields are copied, all trimmed; the password passes through
   * ToastUtils.encodePassword first, and the SMS type travels with the SMS code.
   */
  public AuthData collectAuthData() {
    AuthData data = new AuthData();
    if (authInfo.isAssetPwd()) {
      data.setAssetPwd(ToastUtils.encodePassword(assetPwdInput.getText().toString().trim()));
    }
    if (authInfo.isSmsCode()) {
      data.setSmsCode(smsCodeInput.getText().toString().trim());
      data.setSmsType(authInfo.getSmsType());
    }
    if (authInfo.isAssetGa()) {
      data.setAssetGa(gaCodeInput.getText().toString().trim());
    }
    return data;
  }

  public void setValidityListener(ValidityListener listener) {
    validityListener = listener;
  }

  void onSendCodeClick(View sender) {
    startCountdown();
  }

  // Valid when every visible field has input and every hidden one is empty
  private TextWatcher textWatcher =
      new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable editable) {
          // Fires only after an edit, so a container shown or hidden later is reflected at the
          // next keystroke. Example: with only the SMS container shown, a filled SMS box gives
          // true, but leftover text in the hidden password box gives false.
          if (validityListener != null) {
            validityListener
                .onValidityChanged(
                    (assetPwdContainer.getVisibility() == View.VISIBLE) == (assetPwdInput.getText().toString().trim().length() > 0) &&
                        (smsContainer.getVisibility() == View.VISIBLE) == (smsCodeInput.getText().toString().trim().length() > 0) &&
                        (gaContainer.getVisibility() == View.VISIBLE) == (gaCodeInput.getText().toString().trim().length() > 0));
          }
        }
      };
}
