package com.renbetec.account.activity;

import com.renbetec.account.fragment.LeverCouponFragment;
import com.renbetec.app.empty.EmptyMVPActivity;
import com.renbetec.cn.R;

/**
 * Lever coupons: a title bar over LeverCouponFragment, which loads the coupons once it is shown.
 */
public class LeverCouponActivity extends EmptyMVPActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.account_lever_coupon;
    }

    @Override
    protected void initViews() {
        super.initViews();
        // After a restore the fragment manager brings the fragment back by itself.
        if (getSupportFragmentManager().findFragmentById(R.id.account_coupon_container) == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.account_coupon_container, LeverCouponFragment.newInstance()).commit();
        }
    }
}
