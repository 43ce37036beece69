/*
 * Forwards clicks to the activity's onGuideClick, which opens the guide only for logged-in users;
 * instances come only from create.
 */
package com.renbetec.main.ui;

import android.view.View;

final class GuideClickListener implements View.OnClickListener{
  private final HuobiMainActivity activity;
  private GuideClickListener(HuobiMainActivity activity) {
    this.activity = activity;
  }

  public static View.OnClickListener create(HuobiMainActivity activity) { return new GuideClickListener(activity); }

  @Override
  public void onClick(View view) {
    activity.onGuideClick(view);
  }
}
