package com.renbetec.trade.bean;

/**
 * Posted after an order was placed: the fast trade screen reloads the user's assets.
 */
public class UserAssetEvent {
}
