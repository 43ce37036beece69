package com.renbetec.account.entity;

import com.renbetec.network.response.BaseResponse;

import java.util.List;

/**
 * Reply of the user's messages, newest first.
 */
public class UserMessageResponse extends BaseResponse {
    private List<UserMessage> list;

    public List<UserMessage> getList() {
        return list;
    }
}
