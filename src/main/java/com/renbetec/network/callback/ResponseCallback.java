/*
 * Splits each result into success or failure using the response's own isSuccess flag.
 */
package com.renbetec.network.callback;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.renbetec.network.response.IResponse;

public class ResponseCallback<T extends IResponse> extends BaseCallback {

    @Override
    public void onCallResult(Object t) {
        dispatch((T) t);
    }

    /**
     * A null response counts as failure, which is why onFailure takes a nullable argument while
     * onSuccess never sees null.
     */
    public final void dispatch(T response) {
        if (response != null && response.isSuccess()) {
            onSuccess(response);
        } else {
            onFailure(response);
        }
    }

    public void onSuccess(@NonNull T response) {

    }

    public void onFailure(@Nullable T response) {

    }
}
