/*
 * Modal dialog that shows a formatted email address and collects a code typed by the user.
 * newInstance stores the email and the clear flag in the arguments; onCreateDialog reads them
 * back, inflates the layout, asks for the soft keyboard and wires both buttons. A non-empty
 * trimmed code goes, with the clear flag, to submitEmailCode when the host activity is an
 * AppConfigActivity, while the other button hides the keyboard and dismisses. setMessage and
 * setInputText change views that onCreateDialog assigns, so calls made before it are dropped.
 */
package com.renbetec.ui.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.renbetec.activity.AppConfigActivity;
import com.renbetec.baselib.util.TaskScheduler;
import com.renbetec.cn.R;
import com.renbetec.utils.SoftInputUtils;
import com.renbetec.utils.ToastUtils;
import com.renbetec.view.keyboard.CustomBoardView;

public class EmailCodeDialog extends DialogFragment {

  private EditText inputView;
  private CustomBoardView keyboardView;
  private TextView tipView;
  /**
   * Read from the "clear" argument in onCreateDialog and sent along with the submitted code; stays
   * false when the dialog has no arguments.
   */
  private boolean clearInput;

  public static EmailCodeDialog newInstance(String message, boolean clearInput) {
    EmailCodeDialog dialog = new EmailCodeDialog();
    Bundle bundle = new Bundle();
    bundle.putString("email", message);
    bundle.putBoolean("clear", clearInput);
    dialog.setArguments(bundle);
    return dialog;
  }

  @NonNull @Override public Dialog onCreateDialog(Bundle savedInstanceState) {

    Bundle arguments = getArguments();
    String email = null;
    if (arguments != null) {
      email = arguments.getString("email");
      clearInput = arguments.getBoolean("clear");
    }
    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.ek);
    View dialogView = LayoutInflater.from(getActivity()).inflate(R.layout.d9, null);

    keyboardView = dialogView.findViewById(R.id.wp);
    inputView = dialogView.findViewById(R.id.wj);

    TextView emailView = dialogView.findViewById(R.id.wi);
    tipView = dialogView.findViewById(R.id.wm);
    // A missing or empty email clears the label instead of being formatted.
    if (email != null && !email.equals("")) {
      emailView.setText(ToastUtils.formatEmail(email));
    } else {
      emailView.setText("");
    }

    // The keyboard request is posted to run 100 ms later, after onCreateDialog has returned,
    // instead of being made at once.
    TaskScheduler.getInstance().postDelayed(new Runnable() {
      @Override public void run() {
        SoftInputUtils.showKeyboard(getActivity(), inputView);
      }
    }, 100);

    Button btn = dialogView.findViewById(R.id.wo);
    btn.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        String value = inputView.getText().toString().trim();
        if (value != null && !value.equals("")) {
          SoftInputUtils.hideKeyboard(getActivity());
          // Only an AppConfigActivity host receives the code; with any other host the click just
          // hides the keyboard and the dialog stays open.
          if (getActivity() instanceof AppConfigActivity) {
            ((AppConfigActivity) getActivity()).submitEmailCode(value, clearInput);
          }
        } else {
          // An empty or whitespace-only entry shows a toast and leaves the dialog open.
          ToastUtils.show(getActivity(), R.string.yj);
        }
      }
    });
    btn = dialogView.findViewById(R.id.wn);
    btn.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        SoftInputUtils.hideKeyboard(getActivity());
        dismiss();
      }
    });

    // Back presses and taps outside the dialog do not close it.
    setCancelable(false);
    builder.setView(dialogView);

    return builder.create();
  }

  /**
   * tipView is null until onCreateDialog runs, so a message set earlier is lost rather than shown
   * later; the same holds for the int overload and setInputText.
   */
  public void setMessage(String value) {

    if (null != tipView) {
      tipView.setText(value);
    }
  }

  public void setMessage(int value) {

    if (null != tipView) {
      tipView.setText(value);
    }
  }

  public void setInputText(String value) {
    if (inputView != null) {
      inputView.setText(value);
    }
  }
}
