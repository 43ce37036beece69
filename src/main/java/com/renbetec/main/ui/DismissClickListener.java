/*
 * Forwards clicks to the activity's onRegisterDismiss, which closes the register dialog and
 * records it as shown; instances come only from create.
 */
package com.renbetec.main.ui;

import android.view.View;

final class DismissClickListener implements View.OnClickListener{
  private final HuobiMainActivity activity;
  private DismissClickListener(HuobiMainActivity activity) {
    this.activity = activity;
  }

  public static View.OnClickListener create(HuobiMainActivity activity) { return new DismissClickListener(activity); }

  @Override
  public void onClick(View view) {
    activity.onRegisterDismiss(view);
  }
}
