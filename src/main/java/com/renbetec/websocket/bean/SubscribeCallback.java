package com.renbetec.websocket.bean;

/**
 * Gets the pushes of a subscription: parse reads the frame's text, onResponse gets the result on
 * the main thread.
 */
public interface SubscribeCallback<T> {
    T parse(String message);

    void onResponse(T message);
}
