/*
 * Binds a TitleItem into a section row that shows a title and content text, and wires four
 * controls in it to account actions. The deposit control passes a Runnable to KycManager.checkKyc.
 * That Runnable opens the deposit page in a web view and records a statistics event. The two
 * asset-detail areas open AssetDetailsActivity with assets_type 0 or 1, and the transfer control
 * opens the asset transfer screen. Every listener captures the same Activity taken from the
 * parent.
 */
package com.renbetec.account.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.renbetec.account.entity.TitleItem;
import com.renbetec.account.ui.AssetDetailsActivity;
import com.renbetec.activity.WebViewActivity;
import com.renbetec.baselib.adapter.section.SectionItemAdapter;
import com.renbetec.baselib.adapter.section.SectionViewHolder;
import com.renbetec.baselib.util.ViewFinder;
import com.renbetec.cn.R;
import com.renbetec.constants.ApiUrls;
import com.renbetec.finance.ui.AccountAssetTransferActivity;
import com.renbetec.kyc.manager.KycManager;
import com.renbetec.statistics.StatisticsEvent;
import com.renbetec.statistics.StatisticsKeys;
import com.renbetec.statistics.StatisticsManager;

public class AccountSummaryAdapter implements SectionItemAdapter<TitleItem> {

    @Override
    public int getLayoutId() {
        return R.layout.f8;
    }

    @Override
    public void onBindView(SectionViewHolder viewHolder, int position, TitleItem item, ViewGroup parent) {
        // The parent's context must be an Activity, or this cast throws ClassCastException. The
        // launchers below start screens from it.
        final Activity context = (Activity) parent.getContext();
        ViewFinder finder = viewHolder.getViewFinder();
        finder.findTextView(R.id.a72).setText(item.getTitle());
        finder.findTextView(R.id.a7c).setText(item.getContent());
        // Listeners are reassigned on every bind, so each one captures the context of the current
        // bind.
        finder.findTextView(R.id.a73).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                KycManager.getInstance().checkKyc(context, new Runnable() {
                    @Override
                    public void run() {
                        // The deposit page opens first, with the j9 string as its title, and the
                        // click event is tracked after that.
                        WebViewActivity.start(context, ApiUrls.DEPOSIT_URL, context.getString(R.string.j9), true);
                        StatisticsManager.trackEventWithLabel(StatisticsEvent.EVENT_DEPOSIT_CLICK, StatisticsKeys.typeKey, StatisticsKeys.accountPage);
                    }
                });
            }
        });
        finder.findView(R.id.a7_).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, AssetDetailsActivity.class);
                // AssetDetailsActivity receives this extra. This area sends 0 and the a7a area
                // sends 1, while AssetOverviewAdapter sends 0 or 2.
                intent.putExtra("assets_type", 0);
                context.startActivity(intent);
            }
        });
        finder.findTextView(R.id.a7d).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AccountAssetTransferActivity.start(context);
            }
        });
        finder.findView(R.id.a7a).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, AssetDetailsActivity.class);
                intent.putExtra("assets_type", 1);
                context.startActivity(intent);
            }
        });
    }
}
