package com.dalnevel.android.tracking.sdk;

import android.content.Context;

/**
 * What DeviceInfoCollector needs from the tracker: its context, and a place to register the
 * provider of each collected parameter under its key.
 */
interface TrackerHost {

    void registerProvider(String key, ParamProvider provider);

    Context getContext();
}
