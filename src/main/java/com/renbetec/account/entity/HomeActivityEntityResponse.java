package com.renbetec.account.entity;

import com.renbetec.network.response.BaseResponse;
import com.renbetec.entity.HomeActivityEntity;

import java.util.List;

/**
 * Reply of ApiUrls.ACTIVITY_LIST_URL / BANNER_LIST_URL for the home page: its activities.
 */
public class HomeActivityEntityResponse extends BaseResponse {
    private List<HomeActivityEntity> adList;

    public List<HomeActivityEntity> getAdList() {
        return adList;
    }
}
