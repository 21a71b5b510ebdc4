/*
 * Shows the group-buying layout under the app's main title bar, with no data loading or state of
 * its own.
 */
package com.business.a278school.ui.activity;

import android.os.Bundle;
import android.view.View;

import com.business.a278school.R;
import com.business.a278school.ui.UI;
import com.business.a278school.util.UIHelper;

public class GroupBuyingActivity extends UI {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_buying);
        UIHelper.getAppMainTitle(this);

    }

    @Override
    protected boolean isAdjustStatus() {
        return false;
    }


    public void weChatGroupPay(View view) {
    }


}
