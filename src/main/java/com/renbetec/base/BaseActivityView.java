package com.renbetec.base;

import com.renbetec.baselib.mvp.ViewBase;

/**
 * A view that can close its screen.
 */
public interface BaseActivityView extends ViewBase {
    void finish();
}
