/*
 * Order-list fragment that supplies its layout through the inherited layoutId. Once the view
 * exists, it finds the pull-to-refresh layout and tints its spinner with the accent, primary and
 * dark primary colours.
 */
package com.business.a278school.ui.fragment;

import android.support.v4.widget.SwipeRefreshLayout;

import com.business.a278school.R;
import com.business.a278school.ui.base.BaseFragment;

public class AVOrderListFragment extends BaseFragment {

    private SwipeRefreshLayout refreshLayout;

    @Override
    public void initLayoutResId() {
        layoutId = R.layout.fragment_av_order_list;
    }

    @Override
    protected void initView() {
        // Requires a "state" argument stored as an Integer; if it is missing, get returns null and
        // the int cast throws on unboxing.
        int state = (int) getArguments().get("state");
        setRefreshLayout(state);
    }


    private void setRefreshLayout(int state) {
        refreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.refreshLayout);
        int colorAccent = refreshLayout.getResources().getColor(R.color.colorAccent);
        int colorPrimary = refreshLayout.getResources().getColor(R.color.colorPrimary);
        int colorPrimaryDark = refreshLayout.getResources().getColor(R.color.colorPrimaryDark);
        refreshLayout.setColorSchemeColors(colorAccent, colorPrimary, colorPrimaryDark);
        refreshLayout.post(new Runnable() {
            @Override
            public void run() {
            }
        });
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
            }
        });
    }
}
