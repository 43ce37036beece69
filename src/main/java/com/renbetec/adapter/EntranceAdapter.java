package com.renbetec.adapter;

import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.jude.rollviewpager.RollPagerView;
import com.renbetec.activity.WebViewActivity;
import com.renbetec.baselib.image.ImageLoaderHelper;
import com.renbetec.cn.R;
import com.renbetec.entity.HomeActivityEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * Pages of the home banner carousel (RollPagerView): one image per entry; a tap opens its page in
 * the in-app browser, as the activity cards do. An entry without a link only shows.
 */
public class EntranceAdapter extends PagerAdapter {
    private List<HomeActivityEntity> data = new ArrayList<>();

    /** The carousel turns the pages itself (RollPagerView), so the adapter keeps no link to it. */
    public EntranceAdapter(RollPagerView pager) {
    }

    public void setData(List<HomeActivityEntity> data) {
        this.data = data;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        HomeActivityEntity entity = data.get(position);
        ImageView image = new ImageView(container.getContext());
        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        ImageLoaderHelper.getInstance().loadImage(image, entity.getImg(), R.drawable.qp);
        if (!TextUtils.isEmpty(entity.getUrl())) {
            image.setOnClickListener(v -> WebViewActivity.start(v.getContext(), entity.getUrl(), entity.getTitle(),
                    v.getContext().getString(R.string.j9), entity.getIsNeedLogin() == 0));
        }
        container.addView(image, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        return image;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public int getItemPosition(Object object) {
        // setData replaces the pages: notifyDataSetChanged makes them again.
        return POSITION_NONE;
    }
}
