/*
 * Holds its own copy of the trade fragments: setFragments replaces the copy and notifies the
 * pager, and getItem and getCount read from it.
 */
package com.renbetec.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.renbetec.fasttrade.ui.BaseTradeFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * The pages of the fast trade screen, in the order given (buy first, then sell).
 */
public class TradePagerAdapter extends FragmentPagerAdapter {
    private final List<BaseTradeFragment> fragments = new ArrayList<>();

    public TradePagerAdapter(FragmentManager fm) {
        super(fm);
    }

    public void setFragments(List<BaseTradeFragment> fragments) {
        // Copying instead of keeping the caller's list means later changes to that list don't
        // reach the pager until setFragments runs again.
        this.fragments.clear();
        this.fragments.addAll(fragments);
        notifyDataSetChanged();
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }
}
