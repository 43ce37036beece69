package com.renbetec.network.rx;

import com.renbetec.app.BaseView;

import rx.Subscriber;
import rx.functions.Action1;

public class ViewSubscriber {

    /** Shows the view's progress while the call runs; errors get the default toasts. */
    public static <T> Subscriber<T> create(BaseView view, Action1<T> onNext) {
        return ProgressSubscriber.create(view, onNext);
    }
}
