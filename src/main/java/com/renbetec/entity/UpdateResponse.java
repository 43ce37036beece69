package com.renbetec.entity;

import com.renbetec.network.response.BaseResponse;

/**
 * Reply of ApiUrls.UPDATE_URL: the newest version and its download, a message of type msgtype
 * ("upgrade", "action", ...) with the link it opens, a service notice, and how the prompt is shown
 * (forced, popped up at all, at most tip_count_sum times).
 */
public class UpdateResponse extends BaseResponse {
    private String msgtype;
    private String actionurl;
    private String downloadurl;
    private String title;
    private String content;
    private String notice_title;
    private String notice_content;
    private int version_code;
    private int service_check;
    private int force_upgrade;
    private int is_popup;
    private int tip_count_sum;

    public String getMsgtype() {
        return msgtype;
    }

    public String getActionurl() {
        return actionurl;
    }

    public String getDownloadurl() {
        return downloadurl;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getNotice_title() {
        return notice_title;
    }

    public String getNotice_content() {
        return notice_content;
    }

    public int getVersion_code() {
        return version_code;
    }

    public int getService_check() {
        return service_check;
    }

    public int getForce_upgrade() {
        return force_upgrade;
    }

    public int getIs_popup() {
        return is_popup;
    }

    public int getTip_count_sum() {
        return tip_count_sum;
    }
}
