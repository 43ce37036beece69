package com.renbetec.baselib.mvp;

/**
 * What a screen hands its presenter as the presenter's view. Every view interface of the app
 * extends it, and the screen bases' view factories return it.
 */
public interface ViewBase {
}
