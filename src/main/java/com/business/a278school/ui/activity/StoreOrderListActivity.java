package com.business.a278school.ui.activity;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;

import com.business.a278school.R;
import com.business.a278school.ui.UI;
import com.business.a278school.ui.fragment.StoreOrderListFragment;
import com.business.a278school.util.UIHelper;

/**
 * My store orders: one StoreOrderListFragment page per order state, "state" 0..4
 * (Constants.ORDER_ALL..ORDER_FINISHED).
 */
public class StoreOrderListActivity extends UI {

    private static final String[] TITLES = {"全部", "待付款", "待发货", "待收货", "已完成"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_store_order_list);
        UIHelper.getAppTitle(this);
        TabLayout tabLayout = (TabLayout) findViewById(R.id.tabLayout);
        ViewPager viewPager = (ViewPager) findViewById(R.id.viewPager);
        viewPager.setAdapter(new FragmentStatePagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                StoreOrderListFragment fragment = new StoreOrderListFragment();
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
