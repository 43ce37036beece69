package com.renbetec.entity;

/**
 * The notice shown in the bar at the top of the home page: its text and the page it opens.
 */
public class TopNotice {
    private String title;
    private String url;

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }
}
