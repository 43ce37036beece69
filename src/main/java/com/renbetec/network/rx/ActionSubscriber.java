/*
 * Builds a subscriber from optional actions for start, each item, API status errors, other errors
 * and finish; any action left null is skipped. Errors are logged and reported, then split by type:
 * APIStatusErrorException goes to handleApiError and anything else to handleError. Both paths show
 * a toast whether or not an action was given. The static create methods mirror the protected
 * constructors.
 */
package com.renbetec.network.rx;

import android.text.TextUtils;

import com.renbetec.app.HuobiApplication;
import com.renbetec.baselib.util.AppLogger;
import com.renbetec.cn.R;
import com.renbetec.exceptions.APIStatusErrorException;
import com.renbetec.statistics.ErrorReporter;
import com.renbetec.utils.ToastUtils;

import rx.functions.Action0;
import rx.functions.Action1;

public class ActionSubscriber<T> extends BaseSubscriber<T> {

    private Action0 onStart;
    private Action1<T> onNext;
    private Action1<APIStatusErrorException> onApiError;
    private Action1<Throwable> onError;
    /**
     * This action runs from onFinish, not from onCompleted; handleCompleted is the hook that runs
     * on completion.
     */
    private Action0 onComplete;

    protected ActionSubscriber() {

    }

    protected ActionSubscriber(Action1<T> onNext) {
        this.onNext = onNext;
    }

    protected ActionSubscriber(Action1<T> onNext, Action1<APIStatusErrorException> onApiError, Action1<Throwable> onError) {
        this.onNext = onNext;
        this.onApiError = onApiError;
        this.onError = onError;
    }

    protected ActionSubscriber(Action0 onStart, Action1<T> onNext, Action1<APIStatusErrorException> onApiError, Action1<Throwable> onError, Action0 onComplete) {
        this.onStart = onStart;
        this.onNext = onNext;
        this.onApiError = onApiError;
        this.onError = onError;
        this.onComplete = onComplete;
    }

    @Override
    public void onStart() {
        super.onStart();
        if (onStart != null) {
            onStart.call();
        }
    }

    /**
     * Reports the error (ErrorReporter skips the network and API failures), routes API status
     * errors and other errors to their handlers, then passes the error on.
     * Subclasses customize this through handleApiError() and handleError().
     */
    @Override
    public final void onError(Throwable e) {
        AppLogger.error(e);
        ErrorReporter.reportError(e);
        if (e instanceof APIStatusErrorException) {
            handleApiError((APIStatusErrorException) e);
        } else {
            handleError(e);
        }
        super.onError(e);
    }

    @Override
    public void onNext(T t) {
        // The base onNext runs before the action, so the base class sees each item first.
        super.onNext(t);
        if (onNext != null) {
            onNext.call(t);
        }
    }

    /**
     * Runs the onApiError action first, then toasts the server's message, falling back to the
     * R.string.s2 resource when the message is null or empty. An override that skips super loses
     * both the action and the toast.
     */
    public void handleApiError(APIStatusErrorException e) {
        if (onApiError != null) {
            onApiError.call(e);
        }
        if (!TextUtils.isEmpty(e.getErrMsg())) {
            ToastUtils.showToast(HuobiApplication.getInstance(), e.getErrMsg());
        } else {
            ToastUtils.showToastRes(HuobiApplication.getInstance(), R.string.s2);
        }
    }

    /**
     * Follows the same pattern for non-API errors, but the toast is always the R.string.s2
     * resource.
     */
    public void handleError(Throwable e) {
        if (onError != null) {
            onError.call(e);
        }
        ToastUtils.showToastRes(HuobiApplication.getInstance(), R.string.s2);
    }

    @Override
    public void onCompleted() {
        handleCompleted();
        super.onCompleted();
    }

    /**
     * Runs when the stream completes, before the finish handling.
     */
    public void handleCompleted() {
    }

    @Override
    public void onFinish() {
        super.onFinish();
        if (onComplete != null) {
            onComplete.call();
        }
    }

    /**
     * The factory forms let callers get the item type inferred, since the constructors are
     * protected.
     */
    public static <B> ActionSubscriber<B> create(Action1<B> onNext) {
        return new ActionSubscriber<>(onNext);
    }

    public static <B> ActionSubscriber<B> create(Action1<B> onNext, Action1<APIStatusErrorException> onApiError, Action1<Throwable> onError) {
        return new ActionSubscriber<>(onNext, onApiError, onError);
    }

    public static <B> ActionSubscriber<B> create(Action0 onStart, Action1<B> onNext, Action1<APIStatusErrorException> onApiError, Action1<Throwable> onError, Action0 onComplete) {
        return new ActionSubscriber<>(onStart, onNext, onApiError, onError, onComplete);
    }
}
