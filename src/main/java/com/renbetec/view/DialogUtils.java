package com.renbetec.view;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;

/**
 * Message dialogs with one or two buttons.
 */
public class DialogUtils {

    public interface DialogClickListener {
        void onPositiveBtnClick(DialogInterface dialog, int which);

        void onNagetiveBtnClick(DialogInterface dialog, int which);
    }

    /**
     * Answer of a two-button dialog; the negative callback gets the negative button's word.
     */
    public interface BtnClick_callback {
        void onPositiveBtnClick();

        void onNagetiveBtnClick(String label);
    }

    public static AlertDialog showOneButtonDialog(Context context, String title, String message, String label,
                                                  DialogInterface.OnClickListener listener) {
        return new AlertDialog.Builder(context).setTitle(title).setMessage(message)
                .setPositiveButton(label, listener).show();
    }

    public static AlertDialog showTwoButtonDialog(Context context, String title, String message, String positive,
                                                  String negative, final DialogClickListener listener) {
        return new AlertDialog.Builder(context).setTitle(title).setMessage(message)
                .setPositiveButton(positive, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.onPositiveBtnClick(dialog, which);
                    }
                })
                .setNegativeButton(negative, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.onNagetiveBtnClick(dialog, which);
                    }
                }).show();
    }

    public static AlertDialog show_twoButton_dialog(Context context, String title, String message, String positive,
                                                    final String negative, final BtnClick_callback callback) {
        return showTwoButtonDialog(context, title, message, positive, negative, new DialogClickListener() {
            @Override
            public void onPositiveBtnClick(DialogInterface dialog, int which) {
                callback.onPositiveBtnClick();
            }

            @Override
            public void onNagetiveBtnClick(DialogInterface dialog, int which) {
                callback.onNagetiveBtnClick(negative);
            }
        });
    }

    /**
     * Asks to open plan (stop) orders: the message with the confirm word and a cancel button.
     */
    public static AlertDialog showPlanTradeOpenDialog(Activity activity, String message, String okLabel,
                                                      BtnClick_callback callback) {
        return show_twoButton_dialog(activity, "", message, okLabel, activity.getString(android.R.string.cancel), callback);
    }

    /**
     * Confirms placing a plan (stop) order, the same way.
     */
    public static AlertDialog showPlacePlanTradeDialog(Activity activity, String message, String okLabel,
                                                       BtnClick_callback callback) {
        return showPlanTradeOpenDialog(activity, message, okLabel, callback);
    }
}
