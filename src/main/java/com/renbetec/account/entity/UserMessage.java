package com.renbetec.account.entity;

/**
 * An in-app message of the user; its content may hold HTML.
 */
public class UserMessage {
    private String content;

    public String getContent() {
        return content;
    }
}
