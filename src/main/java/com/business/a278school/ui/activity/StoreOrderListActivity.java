/*
 * Opens the store-order list as tabbed pages, one StoreOrderListFragment per title in TITLES.
 */
package com.business.a278school.ui.activity;

import android.os.Bundle;

import com.business.a278school.R;
import com.business.a278school.ui.UI;
import com.business.a278school.ui.fragment.StoreOrderListFragment;
import com.business.a278school.util.UIHelper;

/**
 * My store orders: one StoreOrderListFragment page per order state, "state" 0..4
 * (Constants.ORDER_ALL..ORDER_FINISHED).
 */
public class StoreOrderListActivity extends UI {

    /**
     * A title's position in this array is its page's state number, so 待发货 at index 2 is state 2.
     * The five titles must stay in step with ORDER_ALL..ORDER_FINISHED.
     */
    private static final String[] TITLES = {"全部", "待付款", "待发货", "待收货", "已完成"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_store_order_list);
        UIHelper.getAppTitle(this);
        UIHelper.setTabPages(this, TITLES, StoreOrderListFragment.class, "state");
    }

    @Override
    protected boolean isAdjustStatus() {
        return true;
    }
}
