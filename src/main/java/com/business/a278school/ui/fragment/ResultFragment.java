package com.business.a278school.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.business.a278school.R;
import com.business.a278school.ui.base.AbstractBaseFragment;

/**
 * Result slot of the face recognition screen, shown only after the liveness screen returned
 * RESULT_OK.
 */
public class ResultFragment extends AbstractBaseFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_result, container, false);
    }
}
