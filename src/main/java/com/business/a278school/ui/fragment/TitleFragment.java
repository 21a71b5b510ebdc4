package com.business.a278school.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.business.a278school.R;
import com.business.a278school.ui.base.AbstractBaseFragment;

/**
 * Title slot of the face recognition screen (under its title bar): a fixed one-line hint.
 */
public class TitleFragment extends AbstractBaseFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_title, container, false);
    }
}
