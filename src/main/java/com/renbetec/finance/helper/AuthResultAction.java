/*
 * Turns the AuthCheckInfo emitted by the auth request into a call to AuthCheckForm.applyAuthInfo,
 * carrying the form and the clearResponse flag chosen when submitSmsRequest subscribed.
 */
package com.renbetec.finance.helper;

import com.renbetec.login.bean.AuthCheckInfo;

import rx.functions.Action1;

final class AuthResultAction implements Action1 {
  private final AuthCheckForm form;
  private final boolean clearFlag;

  private AuthResultAction(AuthCheckForm form, boolean clearFlag) {
    this.form = form;
    this.clearFlag = clearFlag;
  }

  public static Action1 of(AuthCheckForm form, boolean clearFlag) {
    return new AuthResultAction(form, clearFlag);
  }

  @Override
  public void call(Object received) {
    form.applyAuthInfo(clearFlag, (AuthCheckInfo) received);
  }
}
