package com.business.a278school.ui.base;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.business.a278school.presenter.base.BasePresenter;
import com.business.a278school.ui.UI;

import org.greenrobot.eventbus.EventBus;

/**
 * Base of the app's list and tab fragments. The presenter is made from the type argument and
 * attached before initView; a fragment declared without one has none. Each onCreateView runs
 * initLayoutResId, inflates layoutId, then initView and initData.
 */
public abstract class BaseFragment<P extends BasePresenter> extends AbstractBaseFragment {

    protected int layoutId;
    protected View view;
    protected Context context;
    protected P presenter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        presenter = UI.createPresenter(getClass());
        if (presenter != null) {
            presenter.attachView(this);
        }
        if (isUseEventBus()) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        context = getActivity();
        initLayoutResId();
        view = inflater.inflate(layoutId, container, false);
        initView();
        initData();
        return view;
    }

    @Override
    public void onDestroy() {
        if (isUseEventBus()) {
            EventBus.getDefault().unregister(this);
        }
        if (presenter != null) {
            presenter.detachView();
        }
        super.onDestroy();
    }

    public abstract void initLayoutResId();

    protected abstract void initView();

    public void initData() {
    }

    protected boolean isUseEventBus() {
        return false;
    }
}
