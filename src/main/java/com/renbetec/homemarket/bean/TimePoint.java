/*
 * A value sampled at a time, read through getTime and getValue.
 */
package com.renbetec.homemarket.bean;

public interface TimePoint {
    long getTime();

    double getValue();
}
