/*
 * Forwards clicks to the activity's onGuideDialogShow, which asks before switching off the index
 * guide; instances come only from create.
 */
package com.renbetec.main.ui;

import android.view.View;

final class GuideDialogListener implements View.OnClickListener{
  private final HuobiMainActivity activity;
  private GuideDialogListener(HuobiMainActivity activity) {
    this.activity = activity;
  }

  public static View.OnClickListener create(HuobiMainActivity activity) { return new GuideDialogListener(activity); }

  @Override
  public void onClick(View view) {
    activity.onGuideDialogShow(view);
  }
}
