package com.renbetec.trade.ui;

import android.content.DialogInterface;
import android.widget.CheckBox;

/**
 * Passes the check box captured in create, together with the dialog and the pressed button, to
 * TradeSpotFragment.onConfirmClick on every click.
 */
final class CheckBoxDialogClickListener implements DialogInterface.OnClickListener {
    private final TradeSpotFragment.ConfirmListener dialogHolder;
    private final CheckBox checkBox;

    private CheckBoxDialogClickListener(TradeSpotFragment.ConfirmListener dialogHolder, CheckBox checkBox) {
        this.dialogHolder = dialogHolder;
        this.checkBox = checkBox;
    }

    public static DialogInterface.OnClickListener create(TradeSpotFragment.ConfirmListener dialogHolder, CheckBox checkBox) {
        return new CheckBoxDialogClickListener(dialogHolder, checkBox);
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        TradeSpotFragment.onConfirmClick(dialogHolder, checkBox, dialog, which);
    }
}
