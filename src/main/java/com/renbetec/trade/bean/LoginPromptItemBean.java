package com.renbetec.trade.bean;

import com.renbetec.baselib.adapter.ItemModel;
import com.renbetec.trade.adapter.LoginPromptAdapter;

/**
 * The row that asks a logged-out user to log in.
 */
public class LoginPromptItemBean implements ItemModel {
    @Override
    public String getViewHandlerName() {
        return LoginPromptAdapter.class.getName();
    }
}
