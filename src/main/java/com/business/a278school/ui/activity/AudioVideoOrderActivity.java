/*
 * Switches between two lazily created order-list fragments inside R.id.frame, chosen by a radio
 * group. setFragment hides every fragment the manager holds, adds the selected one the first time
 * it is needed, and shows it, so each fragment is created once and then kept.
 */
package com.business.a278school.ui.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.RadioGroup;

import com.business.a278school.R;
import com.business.a278school.constants.Constants;
import com.business.a278school.ui.UI;
import com.business.a278school.ui.base.BaseFragment;
import com.business.a278school.ui.fragment.AudioVideoOrderFragment;

import java.util.List;

public class AudioVideoOrderActivity extends UI {

    private RadioGroup radioGroup;
    private int index;
    /**
     * Indexed by index, so index must be 0 or 1; the radio handler stores Constants.TYPE_VIDEO or
     * Constants.TYPE_AUDIO there.
     */
    private BaseFragment[] mFragments;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_audio_video_order);

        mFragments = new BaseFragment[2];

        radioGroup = (RadioGroup) findViewById(R.id.radioGroup);
        // Checked before the listener is attached, so the first fragment comes from the direct
        // call below with index still 0.
        radioGroup.check(R.id.btn_video);
        setFragment(index);
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.btn_video:
                        index = Constants.TYPE_VIDEO;
                        break;

                    case R.id.btn_audio:
                        index = Constants.TYPE_AUDIO;
                        break;
                }
                setFragment(index);
            }
        });

    }

    private void setFragment(int index) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        List<Fragment> fragments = getSupportFragmentManager().getFragments();
        // Hiding everything first leaves only the chosen fragment visible.
        for (Fragment fragment : fragments) {
            transaction.hide(fragment);
        }
        if (mFragments[index] == null) {
            mFragments[index] = AudioVideoOrderFragment.getFratment(index);
            transaction.add(R.id.frame, mFragments[index]);
        }
        // commitAllowingStateLoss lets the switch go through even after the activity state has
        // been saved.
        transaction.show(mFragments[index]).commitAllowingStateLoss();

    }

    @Override
    protected boolean isAdjustStatus() {
        return true;
    }

    public void finishPage(View view) {
        finish();
    }
}
