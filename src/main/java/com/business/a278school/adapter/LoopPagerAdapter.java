package com.business.a278school.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.business.a278school.bean.LooperBean;
import com.drasator.util.ImageLoaderUtil;

import java.util.List;

/**
 * Banner pages for LoopViewPager: one image per LooperBean url, a new page on every
 * instantiateItem. The count is the real number of items: LoopViewPager itself repeats the pages
 * in rounds and maps its inner positions back; a position is still taken % size here.
 */
public class LoopPagerAdapter extends PagerAdapter {

    private final Context context;
    private final List<LooperBean> loop;

    public LoopPagerAdapter(Context context, List<LooperBean> loop) {
        this.context = context;
        this.loop = loop;
    }

    @Override
    public int getCount() {
        return loop == null ? 0 : loop.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageView.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        LooperBean bean = loop.get(position % getCount());
        ImageLoaderUtil.displayImageBigEmptyBg(context, imageView, bean.url);
        container.addView(imageView);
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
