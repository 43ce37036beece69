package com.renbetec.utils;

import android.content.Context;

import com.renbetec.cn.R;

/**
 * Words for the states of a plan (stop) order, the same words as the plan order filter.
 */
public class OrderStatusUtils {

    public static String getStatusText(Context context, int status) {
        switch (status) {
            case 0:
                return context.getString(R.string.y9);
            case 1:
                return context.getString(R.string.y_);
            case 2:
                return context.getString(R.string.ya);
            case 9:
                return context.getString(R.string.yd);
            default:
                return "";
        }
    }
}
