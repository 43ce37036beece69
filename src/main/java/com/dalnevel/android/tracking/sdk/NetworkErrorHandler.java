/*
 * Callback an app implements to receive a failed request's event type, code, message and detail.
 */
package com.dalnevel.android.tracking.sdk;

public interface NetworkErrorHandler {

    enum ErrorHandlerType {
        activation, createAccount, login, transaction, updateAccouont, logout, customizeEvent, all
    }

    public void onError(ErrorHandlerType type, String code, String msg, String detail);
}
