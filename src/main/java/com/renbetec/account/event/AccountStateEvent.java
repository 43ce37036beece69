package com.renbetec.account.event;

/**
 * Posted on the EventBus when a user logs in, after AccountEvent.
 */
public class AccountStateEvent {
}
