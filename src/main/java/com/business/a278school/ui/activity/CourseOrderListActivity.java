/*
 * Opens the course-order list as tabbed pages, one CourseOrderListFragment per title in TITLES.
 */
package com.business.a278school.ui.activity;

import android.os.Bundle;

import com.business.a278school.R;
import com.business.a278school.ui.UI;
import com.business.a278school.ui.fragment.CourseOrderListFragment;
import com.business.a278school.util.UIHelper;

/**
 * My course orders: one CourseOrderListFragment page per order state, "state" 0..3
 * (0 all, 1 unpaid, 2 booked, 3 ended).
 */
public class CourseOrderListActivity extends UI {

    /**
     * A title's position in this array is its page's state number, so 待上课 at index 2 is state 2.
     * Reordering the titles changes which orders each tab lists.
     */
    private static final String[] TITLES = {"全部", "待付款", "待上课", "已结束"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_course_order_list);
        UIHelper.getAppTitle(this);
        UIHelper.setTabPages(this, TITLES, CourseOrderListFragment.class, "state");
    }

    @Override
    protected boolean isAdjustStatus() {
        return true;
    }
}
