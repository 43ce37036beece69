package com.renbetec.entity;

import com.renbetec.network.response.BaseResponse;

/**
 * Reply of ApiUrls.TOP_NOTICE_URL: the home page's top notice, absent when there is none.
 */
public class TopNoticeResponse extends BaseResponse {
    private TopNotice top_notice;

    public TopNotice getTop_notice() {
        return top_notice;
    }
}
