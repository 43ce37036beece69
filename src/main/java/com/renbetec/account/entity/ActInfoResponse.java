package com.renbetec.account.entity;

import com.renbetec.network.response.BaseResponse;

import java.util.List;

/**
 * Reply of ApiUrls.ACTIVITY_LIST_URL for the account page: its activities.
 */
public class ActInfoResponse extends BaseResponse {
    private List<ActionInfo> adList;

    public List<ActionInfo> getAdList() {
        return adList;
    }
}
