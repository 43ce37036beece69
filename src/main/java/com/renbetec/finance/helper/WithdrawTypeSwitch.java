/*
 * Wraps a radio group whose selection maps to an int type in both directions: selectType checks a
 * button from code, and the change listener reports the checked button as 0 or 1.
 */
package com.renbetec.finance.helper;

import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.renbetec.baselib.util.ViewFinder;
import com.renbetec.cn.R;

public class WithdrawTypeSwitch {
  private ViewFinder viewFinder;
  private RadioGroup typeGroup;
  private OnTypeSelectedListener listener;

  public WithdrawTypeSwitch(ViewGroup root) {
    viewFinder = new ViewFinder(root);
    bindViews();
    bindListeners();
  }

  private void bindViews() {
    typeGroup = (RadioGroup) viewFinder.findView(R.id.a88);
  }

  private void bindListeners() {
    typeGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Any checked id other than the type 0 button is reported as 1, and without a listener the
        // change is dropped.
        if (checkedId == R.id.a89) {
          if (listener != null) {
            listener.onTypeSelected(group, 0);
          }
        } else if (listener != null) {
          listener.onTypeSelected(group, 1);
        }
      }
    });
  }

  /**
   * Checking a button from code also fires the change listener when the selection changes, so a
   * registered listener hears its own call; any value other than 0 selects type 1.
   */
  public void selectType(int type) {
    if (type == 0) {
      ((RadioButton) viewFinder.findView(R.id.a89)).setChecked(true);
    } else {
      ((RadioButton) viewFinder.findView(R.id.a8_)).setChecked(true);
    }
  }

  public void setListener(OnTypeSelectedListener onTypeSelectedListener) {
    listener = onTypeSelectedListener;
  }

  public interface OnTypeSelectedListener {
    void onTypeSelected(RadioGroup group, int type);
  }

}
