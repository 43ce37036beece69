/*
 * Builds support-library AlertDialogs and shows them at once, returning the shown dialog. The
 * two-button helpers are layered. show_twoButton_dialog adapts the simpler callback to
 * DialogClickListener and calls showTwoButtonDialog. The plan-order helpers go through
 * show_twoButton_dialog with a blank title and the platform's localized OK word as the positive
 * button.
 */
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

        /**
         * Called for the negative button with the dialog and the button constant AlertDialog
         * passes.
         */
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
        // AlertDialog dismisses itself after any button click, so listener only has to react to
        // the choice.
        return new AlertDialog.Builder(context).setTitle(title).setMessage(message)
                .setPositiveButton(label, listener).show();
    }

    /** The negative button's word comes before the positive one's, as the callers pass them. */
    public static AlertDialog showTwoButtonDialog(Context context, String title, String message, String negative,
                                                  String positive, final DialogClickListener listener) {
        // Each text goes to its matching button despite the argument order. listener is called by
        // both buttons, so it has to be non-null before a click.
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

    public static AlertDialog show_twoButton_dialog(Context context, String title, String message, final String negative,
                                                    String positive, final BtnClick_callback callback) {
        // The adapter drops dialog and which. negative is final so that the inner class can pass
        // it back.
        return showTwoButtonDialog(context, title, message, negative, positive, new DialogClickListener() {
            @Override
            public void onPositiveBtnClick(DialogInterface dialog, int which) {
                callback.onPositiveBtnClick();
            }

            @Override
            public void onNagetiveBtnClick(DialogInterface dialog, int which) {
                // Hands back the negative label itself, so the callback can tell which cancel word
                // the dialog showed.
                callback.onNagetiveBtnClick(negative);
            }
        });
    }

    /**
     * Asks to open plan (stop) orders: the message with the given cancel word and an OK button.
     */
    public static AlertDialog showPlanTradeOpenDialog(Activity activity, String message, String cancelLabel,
                                                      BtnClick_callback callback) {
        // Passes a blank title and the localized android.R.string.ok as the positive word.
        return show_twoButton_dialog(activity, "", message, cancelLabel, activity.getString(android.R.string.ok), callback);
    }

    /**
     * Confirms placing a plan (stop) order, the same way.
     */
    public static AlertDialog showPlacePlanTradeDialog(Activity activity, String message, String cancelLabel,
                                                       BtnClick_callback callback) {
        // Builds the same dialog as showPlanTradeOpenDialog; only the caller's message differs.
        return showPlanTradeOpenDialog(activity, message, cancelLabel, callback);
    }
}
