/*
 * Binds a FundTransferRecords entry into a row that shows its date, time, direction label,
 * currency label and prefixed amount.
 */
package com.renbetec.account.adapter;

import android.view.ViewGroup;
import android.widget.TextView;

import com.renbetec.account.entity.FundTransferRecords;
import com.renbetec.baselib.adapter.handler.ExpandableItemAdapter;
import com.renbetec.baselib.adapter.handler.ExpandableViewHolder;
import com.renbetec.baselib.util.ViewFinder;
import com.renbetec.cn.R;
import com.renbetec.utils.ToastUtils;

public class FundTransferRecordAdapter implements ExpandableItemAdapter<FundTransferRecords> {

    @Override
    public int getLayoutId() {
        return R.layout.ei;
    }

    @Override
    public void convert(ExpandableViewHolder holder, int position, FundTransferRecords item, ViewGroup parent) {
        ViewFinder viewFinder = holder.getViewFinder();
        TextView tv_date = (TextView) viewFinder.findView(R.id.a4p);//日期
        TextView tv_time = (TextView) viewFinder.findView(R.id.a58);//时间
        TextView tv_mode = (TextView) viewFinder.findView(R.id.a59);//转账方式
        TextView tv_amount = (TextView) viewFinder.findView(R.id.a4o);//转账金额
        TextView tv_state = (TextView) viewFinder.findView(R.id.a5_);//划转币种
        // Datetime is multiplied by 1000L to turn seconds into milliseconds, for example
        // 1500000000 becomes 1500000000000. The long literal keeps the product from overflowing
        // int.
        tv_date.setText(ToastUtils.formatDate(item.getDatetime() * 1000L));
        tv_time.setText(ToastUtils.formatTime(item.getDatetime() * 1000L));

        // A direction of 1 gets ik, and every other value gets ip.
        if (item.getDirection() == 1) {
            tv_mode.setText(R.string.ik);
        } else {
            tv_mode.setText(R.string.ip);
        }

        // Currency codes 12 and 14 each have their own prefix and label strings, and any other
        // code falls back to lj and mb. The amount is appended directly after the prefix with no
        // separator.
        if (item.getCurrency() == 12) {
            tv_state.setText(R.string.r_);
            tv_amount.setText(holder.itemView.getContext().getString(R.string.fo) + item.getAmount());// 转账金额

        } else if (item.getCurrency() == 14) {
            tv_amount.setText(holder.itemView.getContext().getString(R.string.d3)+item.getAmount());//转账金额
            tv_state.setText(R.string.dt);

        } else {
            tv_amount.setText(holder.itemView.getContext().getString(R.string.lj) + item.getAmount());//转账金额
            tv_state.setText(R.string.mb);
        }
    }

}
