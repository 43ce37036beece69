/* Stand-in for the Getui push SDK's core state (SDK internals, served by no registry); PushManager sets it. */
package com.igexin.push.core;

public class CoreState {
    public static boolean stopped;
    public static boolean initialized;
    public static boolean networkConnected;
    public static boolean pushEnabled;
    /** Wait before the next connect, ms. */
    public static long flowControlInterval;
}
