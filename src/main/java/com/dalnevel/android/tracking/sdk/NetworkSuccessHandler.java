/*
 * Callback an app implements to receive a successful request's event type, message and detail.
 */
package com.dalnevel.android.tracking.sdk;

public interface NetworkSuccessHandler {

    enum SuccessHandlerType {
        activation, createAccount, login, transaction, updateAccouont, logout, customizeEvent, all
    }

    public void onSuccess(SuccessHandlerType type, String msg, String detail);
}
