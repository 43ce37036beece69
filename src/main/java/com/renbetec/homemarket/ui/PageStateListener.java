/*
 * Callback for turning a page's automatic refresh on or off.
 */
package com.renbetec.homemarket.ui;

public interface PageStateListener {
    void setRefreshEnabled(boolean enabled);
}
