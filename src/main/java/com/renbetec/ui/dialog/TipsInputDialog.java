/*
 * Modal input dialog that shows a tip text and returns the user's trimmed, non-empty entry through
 * a TradeView.ValueCallback. newInstance stores the message under "tips"; onCreateDialog reads it
 * into the tip label, inflates the layout, asks for the soft keyboard after 100 ms and wires the
 * two buttons. setListener has to be called before the confirm click for the value to arrive; with
 * no listener the dialog still closes and the entry is dropped.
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

import com.renbetec.baselib.util.TaskScheduler;
import com.renbetec.cn.R;
import com.renbetec.trade.ui.TradeView;
import com.renbetec.utils.SoftInputUtils;
import com.renbetec.utils.ToastUtils;
import com.renbetec.view.keyboard.CustomBoardView;

public class TipsInputDialog extends DialogFragment {

  private EditText inputView;
  private TextView tipView;
  /**
   * Receives the entered value on confirm; may stay null, in which case confirming only closes the
   * dialog.
   */
  private TradeView.ValueCallback listener;

  public static TipsInputDialog newInstance(String message) {
    TipsInputDialog dialog = new TipsInputDialog();
    Bundle bundle = new Bundle();
    bundle.putString("tips", message);
    dialog.setArguments(bundle);
    return dialog;
  }

  @NonNull @Override public Dialog onCreateDialog(Bundle savedInstanceState) {
    Bundle arguments = getArguments();
    String email = null;
    if (arguments != null) {
      email = arguments.getString("tips");
    }
    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.ek);
    View dialogView = LayoutInflater.from(getActivity()).inflate(R.layout.h0, null);

    CustomBoardView keyboardView = dialogView.findViewById(R.id.wp);
    inputView = dialogView.findViewById(R.id.aaz);

    // Posted to run 100 ms later, after onCreateDialog has returned, rather than requesting the
    // keyboard at once.
    TaskScheduler.getInstance().postDelayed(new Runnable() {
      @Override public void run() {
        SoftInputUtils.showKeyboard(getActivity(), inputView);
      }
    }, 100);

    tipView = dialogView.findViewById(R.id.ab0);
    // The message is trimmed for display; without arguments the label is given null text.
    tipView.setText(email != null ? email.trim() : null);

    Button btn = dialogView.findViewById(R.id.ab2);
    btn.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        String value = inputView.getText().toString().trim();
        // An empty or whitespace-only entry shows a toast and keeps the dialog open; otherwise the
        // dialog is dismissed first and the listener is called afterwards.
        if (value != null && !value.equals("")) {
          SoftInputUtils.hideKeyboard(getActivity());
          dismiss();
          if (listener != null) {
            listener.onResult(value);
          }
        } else {
          ToastUtils.show(getActivity(), R.string.yj);
        }
      }
    });
    // The second button hides the keyboard and closes the dialog without calling the listener.
    btn = dialogView.findViewById(R.id.ab1);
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

  public void setListener(TradeView.ValueCallback listener) {
    this.listener = listener;
  }
}
