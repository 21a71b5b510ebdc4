/*
 * Supplies the audio order layout through the inherited layoutId and does no further setup once
 * the view is created.
 */
package com.business.a278school.ui.fragment;

import com.business.a278school.R;
import com.business.a278school.ui.base.BaseFragment;

public class AudioOrderFragment extends BaseFragment {
    @Override
    public void initLayoutResId() {
        layoutId = R.layout.fragment_audio_order;
    }

    @Override
    protected void initView() {

    }
}
