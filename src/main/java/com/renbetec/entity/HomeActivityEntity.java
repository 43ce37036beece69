package com.renbetec.entity;

import com.renbetec.baselib.adapter.ItemModel;
import com.renbetec.index.handler.ActivityBinder;

/**
 * An activity (ad) entry of the home page lists (ApiUrls.ACTIVITY_LIST_URL / BANNER_LIST_URL,
 * "adList"); shown by the index ActivityBinder. isShow 0 = shown, isNeedLogin 0 = needs login.
 */
public class HomeActivityEntity implements ItemModel {
    private String img;
    private String title;
    private String describe;
    private String url;
    private int isNeedLogin;
    private int isShow;

    public String getImg() {
        return img;
    }

    public String getTitle() {
        return title;
    }

    public String getDescribe() {
        return describe;
    }

    public String getUrl() {
        return url;
    }

    public int getIsNeedLogin() {
        return isNeedLogin;
    }

    public int getIsShow() {
        return isShow;
    }

    @Override
    public String getViewHandlerName() {
        return ActivityBinder.class.getName();
    }
}
