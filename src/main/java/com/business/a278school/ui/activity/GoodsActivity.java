/*
 * Shows goods in tabs, one per type returned by the presenter. onCreate requests the types. On
 * success, setTabLayout builds one GoodsFragment per type id and binds the pager to the tab strip,
 * using each type's name as the tab title. A failed request leaves the tabs empty.
 */
package com.business.a278school.ui.activity;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;

import com.drasator.core.CAException;
import com.business.a278school.R;
import com.business.a278school.bean.GoodsNameBean;
import com.business.a278school.presenter.GoodsPresenter;
import com.business.a278school.ui.UI;
import com.business.a278school.ui.fragment.GoodsFragment;
import com.business.a278school.ui.view.IGoodsView;
import com.business.a278school.util.UIHelper;

import java.util.ArrayList;
import java.util.List;

public class GoodsActivity extends UI<GoodsPresenter> implements IGoodsView {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_goods);
        UIHelper.getAppMainTitle(this);
        getGoodsType();
    }

    private void getGoodsType() {
        presenter.getGoodsType();

    }

    @Override
    protected boolean isAdjustStatus() {
        return false;
    }

    @Override
    public void getGoodsTypeSuccess(List<GoodsNameBean> bean) {
        setTabLayout(bean);
    }

    private void setTabLayout(List<GoodsNameBean> beans) {
        TabLayout tabLayout = (TabLayout) findViewById(R.id.tabLayout);
        ViewPager viewPager = (ViewPager) findViewById(R.id.viewPager);
        // Fragments are created up front in the same order as beans, so index i of both lists
        // refers to the same type.
        final List<Fragment> fragments = new ArrayList<>();
        List<Integer> ids = new ArrayList<>();
        for (GoodsNameBean bean : beans) {
            fragments.add(GoodsFragment.getGoodsFragment(bean.id));
            ids.add(bean.id);
        }
        // getItem returns the pre-built fragment for the position instead of creating a new one.
        viewPager.setAdapter(new FragmentStatePagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return fragments.get(position);
            }

            @Override
            public int getCount() {
                // The count comes from beans, which matches the number of fragments because both
                // are filled in the same loop.
                return beans.size();
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return beans.get(position).typeName;
            }
        });
        // Creates one tab per page from getPageTitle and keeps the tab and pager selection in
        // step.
        tabLayout.setupWithViewPager(viewPager);
    }

    @Override
    public void getGoodsTypeFailure(CAException e) {

    }
}
