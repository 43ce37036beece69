package com.dalnevel.android.tracking.sdk;

/**
 * The event cache size set through MaxentTracking.setCacheSize.
 */
class HandlerRegistry {

    static int cacheSize;
}
