/*
 * Static helpers that wire up common screen widgets found by fixed view ids: the title bar's back
 * icon, the looping banner with its dot indicator, the pull-to-refresh spinner colours, and a tab
 * strip backed by fragment pages. Each helper looks up its own views, so the activity or header
 * must already contain a view with the expected id and type, or the cast or the next call fails.
 * handlerUrl is a separate string helper that keeps only the first of several comma-joined URLs.
 */
package com.business.a278school.util;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v7.app.AppCompatActivity;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.drasator.util.DensityUtil;
import com.drasator.widget.LoopViewPager;
import com.business.a278school.R;
import com.business.a278school.adapter.LoopPagerAdapter;
import com.business.a278school.bean.LooperBean;
import com.business.a278school.widget.AppMainTitle;
import com.business.a278school.widget.AppTitle;

import java.util.List;

public class UIHelper {
    /**
     * Looks up action_bar, which must be an AppMainTitle, and makes its left icon finish the
     * activity. The title is returned so the caller can set its text or other buttons.
     */
    public static AppMainTitle getAppMainTitle(final Activity activity) {
        AppMainTitle appTitle = (AppMainTitle) activity.findViewById(R.id.action_bar);
        appTitle.getLeftRes().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.finish();
            }
        });
        return appTitle;
    }


    /*********环形loopView*********/
    public static void setLooperPager(final Context context, final List<LooperBean> loop, View hearder) {
        // Fills the banner inside a header view. Unlike the activity overload below, this one
        // turns looping on whatever the number of items.
        final LoopViewPager viewPager = (LoopViewPager) hearder.findViewById(R.id.viewPager);
        viewPager.setAdapter(new LoopPagerAdapter(context, loop));
        // Starting at size × 1000 places the pager far from index 0 while still landing on the
        // first item. With 4 items it starts at 4000, and 4000 % 4 = 0 matches the first dot,
        // which the loop below marks as selected.
        viewPager.setCurrentItem(loop.size() * 1000);
        viewPager.setLooped(true);
        final LinearLayout dotLinear = (LinearLayout) hearder.findViewById(R.id.dot_linear);

        // Old dots are cleared first so that calling this again with new data does not add a
        // second row of indicators.
        dotLinear.removeAllViews();

        // Adds one 5 dp square dot per item, each 5 dp from its left neighbour. Only index 0
        // starts with the selected drawable.
        for (int i = 0; i < loop.size(); i++) {
            ImageView dotView = new ImageView(context);
            dotView.setBackgroundResource(i == 0 ? R.drawable.rec_banner_dots_select : R.drawable.rec_banner_dots);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(DensityUtil.dip2px(context, 5), DensityUtil.dip2px(context, 5));
            layoutParams.leftMargin = DensityUtil.dip2px(context, 5);
            dotLinear.addView(dotView, layoutParams);
        }

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // The adapter position is folded back onto the dot count, so position 4006 with 4
                // dots highlights dot 2. Every other dot is reset to the plain drawable.
                int childCount = dotLinear.getChildCount();
                int currentItem = position % childCount;
                for (int i = 0; i < childCount; i++) {
                    ImageView dot = (ImageView) dotLinear.getChildAt(i);
                    dot.setBackgroundResource(currentItem == i ? R.drawable.rec_banner_dots_select : R.drawable.rec_banner_dots);
                }
                viewPager.setCurrentItem(currentItem);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    public static void setLooperPager(final Activity activity, final List<LooperBean> loop) {
        final LoopViewPager viewPager = (LoopViewPager) activity.findViewById(R.id.viewPager);
        viewPager.setAdapter(new LoopPagerAdapter(activity, loop));
        viewPager.setCurrentItem(loop.size() * 1000);
        // Looping is enabled only with two or more items; a single item or an empty list leaves it
        // off.
        if (loop.size() > 1) {
            viewPager.setLooped(true);
        } else {
            viewPager.setLooped(false);
        }
        final LinearLayout dotLinear = (LinearLayout) activity.findViewById(R.id.dot_linear);

        dotLinear.removeAllViews();

        for (int i = 0; i < loop.size(); i++) {
            ImageView dotView = new ImageView(activity);
            dotView.setBackgroundResource(i == 0 ? R.drawable.rec_banner_dots_select : R.drawable.rec_banner_dots);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(DensityUtil.dip2px(activity, 5), DensityUtil.dip2px(activity, 5));
            layoutParams.leftMargin = DensityUtil.dip2px(activity, 5);
            dotLinear.addView(dotView, layoutParams);
        }

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                int childCount = dotLinear.getChildCount();
                int currentItem = position % childCount;
                for (int i = 0; i < childCount; i++) {
                    ImageView dot = (ImageView) dotLinear.getChildAt(i);
                    dot.setBackgroundResource(currentItem == i ? R.drawable.rec_banner_dots_select : R.drawable.rec_banner_dots);
                }
                viewPager.setCurrentItem(currentItem);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * Same as getAppMainTitle, but for screens whose action_bar is the plain AppTitle; the cast
     * fails if the view is the other type.
     */
    public static AppTitle getAppTitle(final Activity activity) {
        AppTitle appTitle = (AppTitle) activity.findViewById(R.id.action_bar);
        appTitle.getLeftRes().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.finish();
            }
        });
        return appTitle;
    }


    /**
     * Gives the refreshLayout found in the given view a three-colour spinner taken from the app's
     * accent, primary and primary-dark colours. It returns the view so the caller can attach a
     * refresh listener.
     */
    public static SwipeRefreshLayout setRefreshLayout(View layout) {
        SwipeRefreshLayout swipeRefreshLayout = (SwipeRefreshLayout) layout.findViewById(R.id.refreshLayout);
        int colorAccent = swipeRefreshLayout.getResources().getColor(R.color.colorAccent);
        int colorPrimary = swipeRefreshLayout.getResources().getColor(R.color.colorPrimary);
        int colorPrimaryDark = swipeRefreshLayout.getResources().getColor(R.color.colorPrimaryDark);
        swipeRefreshLayout.setColorSchemeColors(colorAccent, colorPrimary, colorPrimaryDark);

        return swipeRefreshLayout;
    }

    /**
     * Activity overload of the method above, using the same colour order.
     */
    public static SwipeRefreshLayout setRefreshLayout(Activity activity) {
        SwipeRefreshLayout swipeRefreshLayout = (SwipeRefreshLayout) activity.findViewById(R.id.refreshLayout);
        int colorAccent = swipeRefreshLayout.getResources().getColor(R.color.colorAccent);
        int colorPrimary = swipeRefreshLayout.getResources().getColor(R.color.colorPrimary);
        int colorPrimaryDark = swipeRefreshLayout.getResources().getColor(R.color.colorPrimaryDark);
        swipeRefreshLayout.setColorSchemeColors(colorAccent, colorPrimary, colorPrimaryDark);
        return swipeRefreshLayout;
    }

    /**
     * Keeps only the text before the first comma, so "a.jpg,b.jpg" becomes "a.jpg". Null, empty or
     * comma-free input is returned unchanged.
     */
    public static String handlerUrl(String url){
        if (!TextUtils.isEmpty(url) && url.contains(",")){
            return url.split(",")[0];
        }
        return url;
    }

    /**
     * Fills the screen's tabLayout and viewPager: one page of fragment class page per title, the
     * page's index given to it as the int argument key.
     */
    public static void setTabPages(final AppCompatActivity activity, final String[] titles, final Class<? extends Fragment> page, final String key) {
        TabLayout tabLayout = (TabLayout) activity.findViewById(R.id.tabLayout);
        ViewPager viewPager = (ViewPager) activity.findViewById(R.id.viewPager);
        // FragmentStatePagerAdapter calls getItem whenever it needs a page it does not hold. Each
        // call therefore builds a new fragment from the class name instead of reusing one.
        viewPager.setAdapter(new FragmentStatePagerAdapter(activity.getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                Bundle args = new Bundle();
                // The fragment reads its own index under this key. For example, titles {"A","B"}
                // give two pages whose key holds 0 and 1.
                args.putInt(key, position);
                return Fragment.instantiate(activity, page.getName(), args);
            }

            @Override
            public int getCount() {
                return titles.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return titles[position];
            }
        });
        // Tabs are created from the adapter's page titles, so this call comes after setAdapter.
        // Afterwards, tapping a tab switches the pager and swiping moves the tab indicator.
        tabLayout.setupWithViewPager(viewPager);
    }
}
