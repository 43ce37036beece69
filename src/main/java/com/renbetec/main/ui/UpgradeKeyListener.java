package com.renbetec.main.ui;

import android.content.DialogInterface;
import android.view.KeyEvent;

/**
 * Sends the upgrade dialog's keys, with the message type, to the activity. It holds a strong
 * reference to it.
 */
final class UpgradeKeyListener implements DialogInterface.OnKeyListener {
  private final HuobiMainActivity activity;
  private final String type;
  private UpgradeKeyListener(HuobiMainActivity activity, String type) {
    this.activity = activity;
    this.type = type;
  }

  public static DialogInterface.OnKeyListener create(HuobiMainActivity activity, String type) { return new UpgradeKeyListener(activity, type); }

  @Override
  public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
    return activity.onUpgradeKey(type, dialog, keyCode, event);
  }
}
