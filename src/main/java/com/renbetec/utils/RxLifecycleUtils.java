/*
 * Hands an activity to RxTransformers.bindLifecycle: io subscription, main-thread delivery, and a
 * stop once the activity ends.
 */
package com.renbetec.utils;

import android.app.Activity;

import rx.Observable;

public class RxLifecycleUtils {

    public static <T> Observable.Transformer<T, T> bindToLifecycle(Activity activity) {
        return RxTransformers.bindLifecycle(activity);
    }
}
