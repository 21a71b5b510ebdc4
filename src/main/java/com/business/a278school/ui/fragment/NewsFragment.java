/*
 * Hosts one tab per news category. initData asks the presenter for the category list, and
 * getNewsNameSuccess turns that list into a tabbed pager whose pages are NewsListFragment
 * instances keyed by each category's id. The same list feeds both the page count and the tab
 * titles, so page i always shows category i. A failure only produces a toast and leaves the pager
 * without an adapter.
 */
package com.business.a278school.ui.fragment;

import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.widget.Toast;

import com.drasator.core.CAException;
import com.business.a278school.R;
import com.business.a278school.bean.NewsNameBean;
import com.business.a278school.presenter.NewsPresenter;
import com.business.a278school.ui.base.BaseFragment;
import com.business.a278school.ui.view.INewsView;

import java.util.ArrayList;
import java.util.List;

/**
 * 展示所有新闻列表
 * 这个Fragment管理了很多其他的新闻列表Fragment
 */

public class NewsFragment extends BaseFragment<NewsPresenter> implements INewsView {
    @Override
    public void initLayoutResId() {
        layoutId = R.layout.fragment_news;
    }

    @Override
    protected void initView() {

    }

    @Override
    public void initData() {
        super.initData();
        // The reply arrives later through getNewsNameSuccess or getNewsNameFailure, not as a
        // return value.
        presenter.getNewsType();
    }

    @Override
    public void getNewsNameSuccess(List<NewsNameBean> bean) {
        setTabLayout(bean);
    }

    private void setTabLayout(final List<NewsNameBean> newsNameBeans) {
        final TabLayout tabLayout = (TabLayout) view.findViewById(R.id.tabLayout);
        final ViewPager viewPager = (ViewPager) view.findViewById(R.id.viewPager);

        // Every page fragment is created up front, one per category and in list order; an empty
        // list yields zero pages and no tabs.
        final List<Fragment> fragments = new ArrayList<>();
        final List<Integer> ids = new ArrayList<>(); //存放title ids
        for (NewsNameBean bean : newsNameBeans) {
            fragments.add(NewsListFragment.getNewsListFragment(bean.id));
            ids.add(bean.id);
        }

        // The child fragment manager is used because the pages are nested inside this fragment;
        // getItem hands back the prebuilt instance rather than building a new one.
        viewPager.setAdapter(new FragmentStatePagerAdapter(getChildFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return fragments.get(position);
            }

            @Override
            public int getCount() {
                // This always equals fragments.size(), since the loop adds exactly one fragment
                // per bean.
                return newsNameBeans.size();
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return newsNameBeans.get(position).newsTypeName;
            }
        });

        // Called after setAdapter so the tabs are created from the adapter's page titles.
        tabLayout.setupWithViewPager(viewPager);
    }

    @Override
    public void getNewsNameFailure(CAException e) {
        Toast.makeText(getContext(), e.getErrorMessage(), Toast.LENGTH_SHORT).show();
    }
}
