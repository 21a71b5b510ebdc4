package com.business.a278school.ui.activity;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;

import com.business.a278school.R;
import com.business.a278school.ui.UI;
import com.business.a278school.ui.fragment.AvFragment;
import com.business.a278school.util.UIHelper;

/**
 * VIP audio and video: one AvFragment page per channel, "avType" 0 audio, 1 video
 * (Constants.CHANNEL_AUDIO / CHANNEL_VIDEO; AvFragment turns it into the server type).
 */
public class AvVipListActivity extends UI {

    private static final String[] TITLES = {"音频", "视频"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_av_vip_list);
        UIHelper.getAppTitle(this);
        TabLayout tabLayout = (TabLayout) findViewById(R.id.tabLayout);
        ViewPager viewPager = (ViewPager) findViewById(R.id.viewPager);
        viewPager.setAdapter(new FragmentStatePagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                AvFragment fragment = new AvFragment();
                Bundle args = new Bundle();
                args.putInt("avType", position);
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
