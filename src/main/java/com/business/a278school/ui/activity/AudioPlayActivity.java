/*
 * Plays one audio item from a serialized AVInfo passed as the "audio" extra, showing its user name
 * and remark with a play/pause button, seek bar and elapsed/total times. A background thread
 * prepares a MediaPlayer from videoUrl, then sets the total time and seek bar maximum on the UI
 * thread and raises mInitSuccess, which gates both playAudio and user seeks. While the play button
 * is selected, a polling thread posts the current position every 100 ms to mHandler, which moves
 * the seek bar and the elapsed text. The button's selected state is the shared play flag: clearing
 * it pauses and ends polling, and onDestroy clears it before releasing the player.
 */
package com.business.a278school.ui.activity;

import android.annotation.SuppressLint;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageButton;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.business.a278school.R;
import com.business.a278school.bean.AudioVideoBean;
import com.business.a278school.ui.UI;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

public class AudioPlayActivity extends UI {

    /**
     * Set only after prepare() returns; it stays false if preparing throws IOException, so play
     * taps keep showing the initializing toast.
     */
    private boolean mInitSuccess;

    private ImageButton mIbPlay;

    private TextView mTvCurrentTime;

    private SeekBar mPlaySeekBar;

    private TextView mTvAllTime;

    private MediaPlayer mMediaPlayer;

    private Thread mThread;

    /**
     * Receives the playback position in milliseconds in msg.what, so the seek bar, whose max is
     * the duration, moves in the same unit.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            mPlaySeekBar.setProgress(msg.what);
            mTvCurrentTime.setText(formatime(msg.what));
        }
    };

    private AudioVideoBean.AVInfo mAudioInfo;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_audio_play);
        mIbPlay = (ImageButton) findViewById(R.id.ib_play);
        mTvCurrentTime = (TextView) findViewById(R.id.tv_current_time);
        mPlaySeekBar = (SeekBar) findViewById(R.id.playSeekBar);
        mTvAllTime = (TextView) findViewById(R.id.tv_all_time);
        mPlaySeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(final SeekBar seekBar, final int progress, final boolean fromUser) {
                // Only user drags seek, so the setProgress calls made by mHandler do not feed back
                // into seekTo.
                if (fromUser && mInitSuccess) {
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            mMediaPlayer.seekTo(progress);
                        }
                    }).start();
                }

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });


        mAudioInfo = (AudioVideoBean.AVInfo) getIntent().getSerializableExtra("audio");

        TextView tvTeacherName = (TextView) findViewById(R.id.tv_teacher_name);
        tvTeacherName.setText(mAudioInfo.userName);

        TextView tvRemark = (TextView) findViewById(R.id.tv_remark);
        tvRemark.setText(mAudioInfo.remark);

        initMediaPlayer();
    }

    private void initMediaPlayer() {

        new Thread(new Runnable() {
            @Override
            public void run() {
                mMediaPlayer = new MediaPlayer();

                try {
                    mMediaPlayer.setDataSource(mAudioInfo.videoUrl);
                    mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                    mMediaPlayer.prepare();

                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mTvAllTime.setText(formatime(mMediaPlayer.getDuration()));
                            mPlaySeekBar.setMax(mMediaPlayer.getDuration());
                        }
                    });

                    mInitSuccess = true;

                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }).start();

    }

    /**
     * Toggles on the button's selected state, where selected means playing; each start launches a
     * new polling thread, and the polling loop stops once pause clears the selection.
     */
    public void playAudio(View view) {

        if (mInitSuccess) {
            if (mIbPlay.isSelected()) {
                mIbPlay.setSelected(false);
                mMediaPlayer.pause();

            } else {
                mIbPlay.setSelected(true);
                mMediaPlayer.start();
                mThread = new Thread(new MuiscThread());
                mThread.start();
            }
        } else {
            Toast.makeText(this, "正在初始化音频", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected boolean isAdjustStatus() {
        return true;
    }


    class MuiscThread implements Runnable {

        @Override
        public void run() {
            while (mMediaPlayer != null && mIbPlay.isSelected()) {
                try {
                    Thread.sleep(100);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                // Checked again after the sleep so no position is posted if the button was
                // deselected during the wait.
                if (mIbPlay.isSelected()) {
                    mHandler.sendEmptyMessage(mMediaPlayer.getCurrentPosition());
                }
            }
        }
    }


    /**
     * 将毫秒格式化为 mm:ss
     */
    @SuppressLint("SimpleDateFormat")
    private String formatime(int millis) {
        Date date = new Date(millis);
        SimpleDateFormat sdf = new SimpleDateFormat("mm:ss");
        // GMT keeps the local zone offset out of the result, so 125000 ms formats as 02:05.
        sdf.setTimeZone(TimeZone.getTimeZone("GMT"));
        return sdf.format(date);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Clearing the selection ends the polling loop before the player is reset and released.
        if (mThread != null) {
            mIbPlay.setSelected(false);
        }

        mHandler.removeCallbacksAndMessages(null);

        if (mMediaPlayer != null) {
            mMediaPlayer.reset();
            mMediaPlayer.release();
        }
    }

}
