package com.renbetec.trade.bean;

/**
 * Asks the trade screen to show the order lists (its third tab).
 */
public class GoDelegateEvent {
}
