/*
 * Shows the playback record screen from its layout and sets up the title bar through UIHelper.
 */
package com.business.a278school.ui.activity;

import android.os.Bundle;

import com.business.a278school.R;
import com.business.a278school.ui.UI;
import com.business.a278school.util.UIHelper;

public class PlaybackRecordActivity extends UI {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_playback_record);
        // Called only for its effect on the title bar; the returned title object is not kept.
        UIHelper.getAppMainTitle(this);
    }

    @Override
    protected boolean isAdjustStatus() {
        return false;
    }


}
