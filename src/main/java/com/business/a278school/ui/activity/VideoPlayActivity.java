/*
 * Plays one video supplied by the caller and shows its lecturer name and description. The AVInfo
 * object arrives as the serializable intent extra "video". The player is kept in a field so that
 * onDestroy can release it.
 */
package com.business.a278school.ui.activity;

import android.os.Bundle;
import android.widget.TextView;

import cn.jzvd.JZVideoPlayerStandard;

import com.business.a278school.R;
import com.business.a278school.bean.AudioVideoBean;
import com.business.a278school.ui.UI;

/**
 * 功能描述：视频播放
 */
public class VideoPlayActivity extends UI {

    private JZVideoPlayerStandard jzVideoPlayer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_play);

        // The caller must put this extra in the intent; its videoUrl, userName and remark fill the
        // screen.
        AudioVideoBean.AVInfo video = (AudioVideoBean.AVInfo) getIntent().getSerializableExtra("video");
        String videoUrl = video.videoUrl;

        jzVideoPlayer = (JZVideoPlayerStandard) findViewById(R.id.jz_video);
        jzVideoPlayer.setUp(videoUrl, 0);

        //讲师名字
        TextView tvTeacherName = (TextView) findViewById(R.id.tv_teacher_name);
        tvTeacherName.setText(video.userName);

        //描述
        TextView tvRemark = (TextView) findViewById(R.id.tv_remark);
        tvRemark.setText(video.remark);
    }

    @Override
    protected boolean isAdjustStatus() {
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Frees the player set up in onCreate when the screen is destroyed.
        jzVideoPlayer.release();
    }
}
