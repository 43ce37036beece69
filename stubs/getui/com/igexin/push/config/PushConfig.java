/*
 * Stand-in for the Getui push SDK's configuration (SDK internals, served by no registry); the
 * values are those a push server would hand out.
 */
package com.igexin.push.config;

public class PushConfig {
    /** Time between polls of the push connection, ms. */
    public static long pollingInterval = 15 * 60 * 1000L;
    /** Whether the server lets this client poll at all. */
    public static boolean pollingEnabled = true;
    /** Daily silent period: start hour (0-23) and length in hours (0 = none). */
    public static int silentBeginHour = 0;
    public static int silentHours = 0;
}
