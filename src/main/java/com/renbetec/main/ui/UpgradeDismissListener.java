package com.renbetec.main.ui;

import android.content.DialogInterface;

/**
 * Sends the upgrade dialog's cancel button to the activity. It holds a strong reference to it.
 */
final class UpgradeDismissListener implements DialogInterface.OnClickListener {
  private final HuobiMainActivity activity;
  private UpgradeDismissListener(HuobiMainActivity activity) {
    this.activity = activity;
  }

  public static DialogInterface.OnClickListener create(HuobiMainActivity activity) { return new UpgradeDismissListener(activity); }

  @Override
  public void onClick(DialogInterface dialog, int which) {
    activity.onUpgradeDismiss(dialog, which);
  }
}
