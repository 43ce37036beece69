package com.dalnevel.android.tracking.sdk;

import java.util.Arrays;
import java.util.Collection;

/**
 * Settings shared by the SDK: how often a failed post is retried, which event types go to the
 * "ngevent" endpoint, and the handlers told of each event type's delivery (null: none).
 */
class GlobalVar {

    static int retryTimes = 2;

    static Collection<String> ngEventTypes = Arrays.asList(
            "create_account", "login", "logout", "transaction", "update_account", "customize");

    static NetworkSuccessHandler activationSuccessHandler;
    static NetworkSuccessHandler createAccountSuccessHandler;
    static NetworkSuccessHandler loginSuccessHandler;
    static NetworkSuccessHandler transactionSuccessHandler;
    static NetworkSuccessHandler updateAccountSuccessHandler;
    static NetworkSuccessHandler logoutSuccessHandler;
    static NetworkSuccessHandler customizeEventSuccessHandler;

    static NetworkErrorHandler activationErrorHandler;
    static NetworkErrorHandler createAccountErrorHandler;
    static NetworkErrorHandler loginErrorHandler;
    static NetworkErrorHandler transactionErrorHandler;
    static NetworkErrorHandler updateAccountErrorHandler;
    static NetworkErrorHandler logoutErrorHandler;
    static NetworkErrorHandler customizeEventErrorHandler;
}
