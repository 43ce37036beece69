package com.renbetec.websocket.bean;

/**
 * Gets the replies (and, for a subscription sent with WebSocketManager.send, the pushes) of a
 * request: parseMessage reads the frame's text, onMessage gets the result on the main thread.
 */
public interface ResponseCallback<T> {
    T parseMessage(String message);

    void onMessage(T message);
}
