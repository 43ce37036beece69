/*
 * Forwards clicks to the activity's onRegisterClick, which opens registration, closes the dialog
 * and records it as shown; instances come only from create.
 */
package com.renbetec.main.ui;

import android.view.View;

final class RegisterClickListener implements View.OnClickListener{
  private final HuobiMainActivity activity;
  private RegisterClickListener(HuobiMainActivity activity) {
    this.activity = activity;
  }

  public static View.OnClickListener create(HuobiMainActivity activity) { return new RegisterClickListener(activity); }

  @Override
  public void onClick(View view) {
    activity.onRegisterClick(view);
  }
}
