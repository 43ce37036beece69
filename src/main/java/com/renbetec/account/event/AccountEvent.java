package com.renbetec.account.event;

/**
 * Posted on the EventBus when a user logs in.
 */
public class AccountEvent {
}
