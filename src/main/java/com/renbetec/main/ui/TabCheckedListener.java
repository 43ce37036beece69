package com.renbetec.main.ui;

import android.widget.RadioGroup;

/**
 * Sends bottom tab checks to the activity. It holds a strong reference to it.
 */
final class TabCheckedListener implements RadioGroup.OnCheckedChangeListener {
  private final HuobiMainActivity activity;
  private TabCheckedListener(HuobiMainActivity activity) {
    this.activity = activity;
  }

  public static RadioGroup.OnCheckedChangeListener create(HuobiMainActivity activity) { return new TabCheckedListener(activity); }

  @Override
  public void onCheckedChanged(RadioGroup group, int checkedId) {
    activity.onTabChecked(group, checkedId);
  }
}
