/*
 * Holds one account-page activity: its image, name, link and show flag, where only the image and
 * name have setters. getViewHandlerName returns ActionBannerAdapter's class name, which names the
 * adapter that draws this item.
 */
package com.renbetec.account.entity;

import com.renbetec.account.adapter.ActionBannerAdapter;
import com.renbetec.baselib.adapter.ItemModel;

/**
 * An activity (ad) of the account page's strip (ApiUrls.ACTIVITY_LIST_URL, type 6); isShow 0 =
 * shown.
 */
public class ActionInfo implements ItemModel {
    private String img;
    private String adName;
    private String url;
    private int isShow;

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getAdName() {
        return adName;
    }

    public void setAdName(String adName) {
        this.adName = adName;
    }

    public String getUrl() {
        return url;
    }

    public int getIsShow() {
        return isShow;
    }

    /**
     * This is the full class name, so renaming or moving ActionBannerAdapter changes the value.
     */
    @Override
    public String getViewHandlerName() {
        return ActionBannerAdapter.class.getName();
    }
}
