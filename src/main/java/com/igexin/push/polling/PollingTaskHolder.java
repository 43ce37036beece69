package com.igexin.push.polling;

/**
 * Holds the one PollingTask, created on first use.
 */
class PollingTaskHolder {
    static final PollingTask instance = new PollingTask();
}
