/*
 * Adds a progress indicator on a BaseView while the request runs. The indicator is shown at start
 * only if the view exists and reports itself active, and hidden at finish only if it was shown, so
 * an inactive view is left alone.
 */
package com.renbetec.network.rx;

import com.renbetec.app.BaseView;
import com.renbetec.baselib.util.AppLogger;
import com.renbetec.exceptions.APIStatusErrorException;

import rx.functions.Action1;

public class ProgressSubscriber<T> extends ActionSubscriber<T> {

    private BaseView dialog;
    /**
     * Records whether onStart showed the indicator; onFinish checks it so that hideProgress only
     * follows a matching showProgress.
     */
    private boolean shown = false;

    /**
     * With only a view, no actions are set: items are ignored and errors just get the
     * ActionSubscriber toasts.
     */
    public ProgressSubscriber(BaseView dialog) {
        this.dialog = dialog;
    }

    public ProgressSubscriber(BaseView dialog, Action1<T> onNext) {
        super(onNext);
        this.dialog = dialog;
    }

    public ProgressSubscriber(BaseView dialog, Action1<T> onNext, Action1<APIStatusErrorException> onApiError, Action1<Throwable> onError) {
        super(onNext, onApiError, onError);
        this.dialog = dialog;
    }


    @Override
    public void onStart() {
        super.onStart();
        AppLogger.debug("enter");
        if (dialog != null && dialog.isActive()) {
            shown = true;
            dialog.showProgress("", "");
        }
    }

    @Override
    public void onFinish() {
        super.onFinish();
        if (dialog != null && shown) {
            dialog.hideProgress();
        }
    }


    public static <B> ProgressSubscriber<B> create(BaseView baseView, Action1<B> onNext) {
        return new ProgressSubscriber<>(baseView, onNext);
    }

    public static <B> ProgressSubscriber<B> create(BaseView baseView, Action1<B> onNext, Action1<APIStatusErrorException> onApiError, Action1<Throwable> onError) {
        return new ProgressSubscriber<>(baseView, onNext, onApiError, onError);
    }
}
