/*
 * Binds a HomeActivityEntity into a half-width card showing its title, description and image, and
 * opens the entity's page in WebViewActivity on tap. convert stores the entity on the row view so
 * that the one shared onClick can read it back.
 */
package com.renbetec.index.handler;

import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;

import com.renbetec.activity.WebViewActivity;
import com.renbetec.baselib.adapter.handler.ExpandableItemAdapter;
import com.renbetec.baselib.adapter.handler.ExpandableViewHolder;
import com.renbetec.baselib.image.ImageLoaderHelper;
import com.renbetec.baselib.util.DisplayUtils;
import com.renbetec.cn.R;
import com.renbetec.entity.HomeActivityEntity;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

public class ActivityBinder implements ExpandableItemAdapter<HomeActivityEntity>, View.OnClickListener {

    @Override
    public int getLayoutId() {
        return R.layout.ay;
    }

    @Override
    public void convert(final ExpandableViewHolder holder, int position, HomeActivityEntity entity, ViewGroup group) {
        holder.getViewFinder().findTextView(R.id.ij).setText(entity.getTitle());
        holder.getViewFinder().findTextView(R.id.ik).setText(entity.getDescribe());
        ImageLoaderHelper.getInstance().displayImage(holder.getViewFinder().findImageView(R.id.ii), entity.getImg(), R.drawable.qp, new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String imageUri, View view) {
            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
            }

            @Override
            public void onLoadingCancelled(String imageUri, View view) {
            }
        });
        // Rows are recycled, so the tag is reset on every bind; onClick casts it back, so it must
        // hold a HomeActivityEntity.
        holder.itemView.setTag(R.id.m, entity);
        holder.itemView.setOnClickListener(this);

        final ViewGroup.LayoutParams layoutParams = holder.itemView.getLayoutParams();
        // Fits two cards per row with three 10dp gaps, each card half as high as it is wide. On a
        // 1080 px screen at density 3, (1080 - 90) / 2 gives 495 px wide and 247 px high after
        // integer division.
        layoutParams.width = (DisplayUtils.getScreenWidth() - DisplayUtils.dp2px(10) * 3) / 2;
        layoutParams.height = layoutParams.width / 2;
        holder.itemView.setLayoutParams(layoutParams);
    }

    @Override
    public void onClick(View view) {
        HomeActivityEntity entity = (HomeActivityEntity) view.getTag(R.id.m);
        // The last argument is true only when getIsNeedLogin() returns 0.
        WebViewActivity.start(view.getContext(), entity.getUrl(), entity.getTitle(), view.getContext().getString(R.string.j9), entity.getIsNeedLogin() == 0);
    }
}
