package com.renbetec.baselib.network.callback;

import com.renbetec.app.BaseView;
import com.renbetec.baselib.network.listener.ResultListener;
import com.renbetec.network.callback.DelegatingCallback;

/**
 * Passes a request's events on to the callback only while the view is still active, so results
 * that arrive after the screen has gone are dropped.
 */
public class CallbackWrapper<T> extends DelegatingCallback<T> {
    private final BaseView view;

    private CallbackWrapper(BaseView view, ResultListener<T> callback) {
        super(callback);
        this.view = view;
    }

    public static <T> ResultListener<T> wrap(BaseView view, ResultListener<T> callback) {
        return new CallbackWrapper<>(view, callback);
    }

    private boolean isViewActive() {
        return view != null && view.isActive();
    }

    @Override
    public void onStart() {
        if (isViewActive()) {
            super.onStart();
        }
    }

    @Override
    public void onResult(T response) {
        if (isViewActive()) {
            super.onResult(response);
        }
    }

    @Override
    public void onError(Throwable e) {
        if (isViewActive()) {
            super.onError(e);
        }
    }

    @Override
    public void onFinish() {
        if (isViewActive()) {
            super.onFinish();
        }
    }
}
