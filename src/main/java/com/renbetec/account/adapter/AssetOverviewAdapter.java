/*
 * Binds a MenuItem into an asset row whose labels and actions depend on its count. A zero count
 * shows the ra label and hides the transfer button. Any other count shows fs and a visible c8
 * button. That button walks the view's context chain to an Activity and opens the asset transfer
 * screen from it. In both cases the a70 area uses this adapter as its listener, which opens
 * AssetDetailsActivity with assets_type chosen from the count of the MenuItem in the clicked
 * view's R.id.m tag.
 */
package com.renbetec.account.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.renbetec.account.entity.MenuItem;
import com.renbetec.account.ui.AssetDetailsActivity;
import com.renbetec.baselib.adapter.section.SectionItemAdapter;
import com.renbetec.baselib.adapter.section.SectionViewHolder;
import com.renbetec.baselib.util.ViewFinder;
import com.renbetec.cn.R;
import com.renbetec.finance.ui.AccountAssetTransferActivity;

public class AssetOverviewAdapter implements View.OnClickListener, SectionItemAdapter<MenuItem> {
    @Override
    public int getLayoutId() {
        return R.layout.f3;
    }

    @Override
    public void onBindView(SectionViewHolder viewHolder, int position, MenuItem menuItem, ViewGroup parent) {
        ViewFinder viewFinder = viewHolder.getViewFinder();
        if (menuItem.getCount() == 0) {
            viewFinder.findTextView(R.id.a71).setText(R.string.ra);
            viewFinder.findTextView(R.id.a72).setText(menuItem.getName());
            // The button is hidden explicitly because a recycled row may have shown it for a
            // nonzero item.
            viewFinder.findTextView(R.id.a73).setVisibility(View.GONE);
            viewFinder.findView(R.id.a70).setOnClickListener(this);
        } else {
            viewFinder.findTextView(R.id.a71).setText(R.string.fs);
            viewFinder.findTextView(R.id.a72).setText(menuItem.getName());
            TextView textView = viewFinder.findTextView(R.id.a73);
            textView.setText(R.string.c8);
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onTransferClick(v);
                }
            });
            // The button is made visible again in case this row was last bound to a zero-count
            // item.
            textView.setVisibility(View.VISIBLE);
            viewFinder.findView(R.id.a70).setOnClickListener(this);
        }
        // The tag is set after both branches, so every bound row carries its current item.
        viewHolder.getItemView().setTag(R.id.m, menuItem);
    }

    void onTransferClick(View v) {
        Activity activity = findActivity(v);
        // If no Activity is found in the context chain, the click does nothing.
        if (activity != null) {
            AccountAssetTransferActivity.start(activity, false);
        }
    }

    @Override
    public void onClick(View v) {
        MenuItem menuItem = (MenuItem) v.getTag(R.id.m);
        Intent intent = new Intent(v.getContext(), AssetDetailsActivity.class);
        // A count of 0 sends assets_type 0. Any other count, for example 3, sends 2.
        if (menuItem.getCount() == 0) {
            intent.putExtra("assets_type", 0);
        } else {
            intent.putExtra("assets_type", 2);
        }
        v.getContext().startActivity(intent);
    }


    /**
     * Peels ContextWrapper layers through getBaseContext until it reaches an Activity. It returns
     * null if the chain reaches a context that is not a wrapper first.
     */
    public Activity findActivity(View view) {
        Activity activity = null;
        Context context = view.getContext();
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                activity = (Activity) context;
                break;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return activity;
    }

}
