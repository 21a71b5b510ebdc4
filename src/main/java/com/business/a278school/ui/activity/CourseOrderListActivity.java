package com.business.a278school.ui.activity;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;

import com.business.a278school.R;
import com.business.a278school.ui.UI;
import com.business.a278school.ui.fragment.CourseOrderListFragment;
import com.business.a278school.util.UIHelper;

/**
 * My course orders: one CourseOrderListFragment page per order state, "state" 0..3
 * (0 all, 1 unpaid, 2 booked, 3 ended).
 */
public class CourseOrderListActivity extends UI {

    private static final String[] TITLES = {"全部", "待付款", "待上课", "已结束"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_course_order_list);
        UIHelper.getAppTitle(this);
        TabLayout tabLayout = (TabLayout) findViewById(R.id.tabLayout);
        ViewPager viewPager = (ViewPager) findViewById(R.id.viewPager);
        viewPager.setAdapter(new FragmentStatePagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                CourseOrderListFragment fragment = new CourseOrderListFragment();
                Bundle args = new Bundle();
                args.putInt("state", position);
                fragment.setArguments(args);
                return fragment;
            }

            @Override
            public int getCount() {
                return TITLES.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return TITLES[position];
            }
        });
        tabLayout.setupWithViewPager(viewPager);
    }

    @Override
    protected boolean isAdjustStatus() {
        return true;
    }
}
