package com.renbetec.main.ui;

import android.content.DialogInterface;

/**
 * Sends the upgrade dialog's confirm button, with the message type, to the activity. It holds a
 * strong reference to it.
 */
final class UpgradeConfirmListener implements DialogInterface.OnClickListener {
  private final HuobiMainActivity activity;
  private final String type;
  private UpgradeConfirmListener(HuobiMainActivity activity, String type) {
    this.activity = activity;
    this.type = type;
  }

  public static DialogInterface.OnClickListener create(HuobiMainActivity activity, String type) { return new UpgradeConfirmListener(activity, type); }

  @Override
  public void onClick(DialogInterface dialog, int which) {
    activity.onUpgradeConfirm(type, dialog, which);
  }
}
