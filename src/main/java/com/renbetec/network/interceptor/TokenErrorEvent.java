package com.renbetec.network.interceptor;

/**
 * Posted on the EventBus when the server refuses the login token; message is the server's text.
 */
public class TokenErrorEvent {
    public String message;

    public TokenErrorEvent(String message) {
        this.message = message;
    }
}
