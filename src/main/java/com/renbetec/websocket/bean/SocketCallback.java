package com.renbetec.websocket.bean;

/**
 * Gets the pushes of a subscription: decode reads the frame's text, onMessage gets the result on
 * the main thread.
 */
public interface SocketCallback<T> {
    T decode(String message);

    void onMessage(T message);
}
