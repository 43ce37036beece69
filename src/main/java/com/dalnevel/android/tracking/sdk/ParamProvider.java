package com.dalnevel.android.tracking.sdk;

/**
 * One collected device parameter; the tracker adds its value to an event only when it is available.
 */
class ParamProvider {

    private final String value;
    private final boolean available;

    ParamProvider(String value, boolean available) {
        this.value = value;
        this.available = available;
    }

    String getValue() {
        return value;
    }

    boolean isAvailable() {
        return available;
    }
}
