/*
 * Binds a row that opens login. The row itself and two child views all use this adapter as their
 * click listener. onClick finds the hosting Activity from the clicked view's context and calls
 * LoginNavigator.startLogin. The bound item's data is not read.
 */
package com.renbetec.trade.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.TintContextWrapper;
import android.view.View;
import android.view.ViewGroup;

import com.renbetec.baselib.adapter.list.AdapterViewHolder;
import com.renbetec.baselib.adapter.list.ItemAdapter;
import com.renbetec.cn.R;
import com.renbetec.login.helper.LoginNavigator;
import com.renbetec.trade.bean.LoginPromptItemBean;

public class LoginPromptAdapter implements View.OnClickListener, ItemAdapter<LoginPromptItemBean> {
    @Override
    public int getLayoutId() {
        return R.layout.et;
    }

    @Override
    public void bindView(AdapterViewHolder holder, int position, LoginPromptItemBean item, ViewGroup parent) {
        holder.getItemView().setOnClickListener(this);
        holder.getViewFinder().findView(R.id.a68).setOnClickListener(this);
        holder.getViewFinder().findView(R.id.a69).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        Context context = v.getContext();
        // AppCompat can give views a TintContextWrapper instead of the Activity, so it is
        // unwrapped once first. Without that, the Activity check below fails and the click does
        // nothing.
        if(context instanceof TintContextWrapper){
            context = ((TintContextWrapper) context).getBaseContext();
        }
        if(context instanceof Activity){
            LoginNavigator.startLogin((Activity) context, null);
        }
    }
}
