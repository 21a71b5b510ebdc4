package com.business.a278school.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.business.a278school.R;
import com.business.a278school.ui.base.AbstractBaseFragment;

/**
 * Result slot of the face recognition screen. FaceRecognitionActivity shows it after the liveness
 * screen returned RESULT_OK and merges that result into the arguments; "extra_state" 1
 * (STATE_RESULT) is a finished detection. The state is read on every resume, like the sibling
 * fragments, because the arguments change while the fragment is reused. The first time the
 * arguments may lack "extra_state" (the activity adds it after merging), so a missing state counts
 * as the RESULT_OK it is shown for.
 */
public class ResultFragment extends AbstractBaseFragment {

    private TextView mResultView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_result, container, false);
        mResultView = (TextView) view.findViewById(R.id.txt_result);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        int state = getArguments() == null ? 1 : getArguments().getInt(BottomButtonFragment.EXTRA_STATE, 1);
        mResultView.setText(state == 1 ? "检测成功" : "检测失败");
    }
}
