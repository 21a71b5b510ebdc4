package com.business.a278school.ui.fragment;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;

import com.business.a278school.R;
import com.business.a278school.ui.base.BaseFragment;

/**
 * One media tab of the audio/video orders screen: pages of AudioVideoOrderListListFragment by
 * order state (0 全部, 1 待支付, 2 已支付).
 */
public class AudioVideoOrderFragment extends BaseFragment {

    private static final String[] TITLES = {"全部", "待支付", "已支付"};

    /**
     * The media type sent to the server as "videoType": 0 video, 1 audio (Constants.TYPE_VIDEO /
     * TYPE_AUDIO), so the tab index (0 video, 1 audio) is the media type.
     */
    private int mMediaType;

    /**
     * @param index 0 the video tab, 1 the audio tab
     */
    public static AudioVideoOrderFragment getFratment(int index) {
        AudioVideoOrderFragment fragment = new AudioVideoOrderFragment();
        Bundle args = new Bundle();
        args.putInt("mediaType", index);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void initLayoutResId() {
        layoutId = R.layout.fragment_audio_video_order;
    }

    @Override
    protected void initView() {
        mMediaType = getArguments().getInt("mediaType");
        TabLayout tabLayout = (TabLayout) view.findViewById(R.id.tabLayout);
        ViewPager viewPager = (ViewPager) view.findViewById(R.id.viewPager);
        viewPager.setAdapter(new FragmentStatePagerAdapter(getChildFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return AudioVideoOrderListListFragment.getFratment(mMediaType, position);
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
}
