/*
 * Every public transformer here funnels into bind, and the variants differ only in the subscribe
 * scheduler and the per-item alive test. The view variants all reach applySchedulers with the io
 * scheduler and test the view. bindLifecycle tests the activity instead. Callers apply the result
 * with compose, so the same chain is built for each stream.
 */
package com.renbetec.utils;

import android.app.Activity;

import com.renbetec.app.BaseView;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * Transformers for the screens' requests: subscribe on the io scheduler, deliver on the main
 * thread, and end the stream at the first item that arrives after the view (or activity) is gone.
 * A null view only switches the schedulers.
 */
public class RxTransformers {

    public static <T> Observable.Transformer<T, T> applySchedulers(final BaseView view) {
        return applySchedulers(view, Schedulers.io());
    }

    public static <T> Observable.Transformer<T, T> applySchedulers(final BaseView view, final rx.Scheduler subscribeOn) {
        // The alive test captures view, and a null view makes it pass every item.
        return bind(subscribeOn, new Func1<T, Boolean>() {
            @Override
            public Boolean call(T item) {
                return view == null || view.isActive();
            }
        });
    }

    private static <T> Observable.Transformer<T, T> bind(final rx.Scheduler subscribeOn, final Func1<T, Boolean> alive) {
        return new Observable.Transformer<T, T>() {
            @Override
            public Observable<T> call(Observable<T> observable) {
                // The order matters. takeWhile comes after observeOn, so alive runs on the main
                // thread where view state is read. A false result completes the stream without
                // passing that item on and unsubscribes upstream.
                return observable.subscribeOn(subscribeOn).observeOn(AndroidSchedulers.mainThread()).takeWhile(alive);
            }
        };
    }

    /**
     * bindView, bindToView, bindUI, bindToLifecycle and forView are plain aliases of
     * applySchedulers(view) with the io scheduler.
     */
    public static <T> Observable.Transformer<T, T> bindView(BaseView view) {
        return applySchedulers(view);
    }

    public static <T> Observable.Transformer<T, T> bindToView(BaseView view) {
        return applySchedulers(view);
    }

    public static <T> Observable.Transformer<T, T> bindUI(BaseView view) {
        return applySchedulers(view);
    }

    public static <T> Observable.Transformer<T, T> bindToLifecycle(BaseView view) {
        return applySchedulers(view);
    }

    public static <T> Observable.Transformer<T, T> forView(BaseView view) {
        return applySchedulers(view);
    }

    public static <T> Observable.Transformer<T, T> bindLifecycle(final Activity activity) {
        return bind(Schedulers.io(), new Func1<T, Boolean>() {
            @Override
            public Boolean call(T item) {
                // Both checks are false while the activity is live, so items pass.
                // Activity.isDestroyed needs API 17 or later.
                return !activity.isFinishing() && !activity.isDestroyed();
            }
        });
    }
}
