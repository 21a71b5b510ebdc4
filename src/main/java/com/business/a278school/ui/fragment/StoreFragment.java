/*
 * Shows goods categories as tabs over a swipeable pager. When the view is built it asks the
 * presenter for the category list. On success it creates one GoodsFragment per category from the
 * category id, puts them in a FragmentStatePagerAdapter on the child fragment manager, and binds
 * the TabLayout to that pager. On failure the error message is shown as a short toast and no
 * adapter is set.
 */
package com.business.a278school.ui.fragment;

import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.widget.Toast;

import com.drasator.core.CAException;
import com.business.a278school.R;
import com.business.a278school.bean.GoodsNameBean;
import com.business.a278school.presenter.GoodsPresenter;
import com.business.a278school.ui.base.BaseFragment;
import com.business.a278school.ui.view.IGoodsView;

import java.util.ArrayList;
import java.util.List;

public class StoreFragment extends BaseFragment<GoodsPresenter> implements IGoodsView {

    @Override
    public void initLayoutResId() {
        layoutId = R.layout.fragment_store;
    }

    @Override
    protected void initView() {
        getGoodsType();
    }

    private void getGoodsType() {
        presenter.getGoodsType();
    }

    @Override
    public void getGoodsTypeSuccess(final List<GoodsNameBean> beans) {
        setTabLayout(beans);
    }

    private void setTabLayout(final List<GoodsNameBean> beans) {
        // Views are looked up on the inflated root view, so this only works once the layout
        // exists; it runs from getGoodsTypeSuccess.
        final TabLayout tabLayout = (TabLayout) view.findViewById(R.id.tabLayout);
        ViewPager viewPager = (ViewPager) view.findViewById(R.id.viewPager);
        final List<Fragment> fragments = new ArrayList<Fragment>();
        final List<Integer> ids = new ArrayList<Integer>();
        for (GoodsNameBean bean : beans) {
            fragments.add(GoodsFragment.getGoodsFragment(bean.id));
            ids.add(bean.id);
        }
        // Page count and titles come from beans and pages come from fragments. Both lists are
        // filled in the same loop, so position n means the same category in each. An empty list
        // gives a pager with no pages and no tabs.
        viewPager.setAdapter(new FragmentStatePagerAdapter(getChildFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return fragments.get(position);
            }

            @Override
            public int getCount() {
                return beans.size();
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return beans.get(position).typeName;
            }
        });

        // Binding after setAdapter lets the TabLayout build one tab per page, titled from
        // getPageTitle.
        tabLayout.setupWithViewPager(viewPager);
    }

    @Override
    public void getGoodsTypeFailure(CAException e) {
        Toast.makeText(getContext(), e.getErrorMessage(), Toast.LENGTH_SHORT).show();
    }


}
