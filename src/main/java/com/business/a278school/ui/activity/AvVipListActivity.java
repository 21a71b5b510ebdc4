package com.business.a278school.ui.activity;

import android.os.Bundle;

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
        UIHelper.setTabPages(this, TITLES, AvFragment.class, "avType");
    }

    @Override
    protected boolean isAdjustStatus() {
        return true;
    }
}
