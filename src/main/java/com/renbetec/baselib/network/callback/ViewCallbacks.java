/*
 * Wraps a callback in CallbackWrapper so its events are dropped once the view stops being active.
 */
package com.renbetec.baselib.network.callback;

import com.renbetec.app.BaseView;
import com.renbetec.baselib.network.listener.ResultListener;

public class ViewCallbacks {

    public static <T> ResultListener<T> wrap(BaseView view, ResultListener<T> callback) {
        return CallbackWrapper.wrap(view, callback);
    }
}
