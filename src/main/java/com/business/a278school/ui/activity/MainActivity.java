/*
 * Drives the main screen from one bottom TabLayout. Each selection calls showTab, which uses one
 * transaction. It hides every tab fragment except the chosen one, then shows or creates that one
 * in the frame, or swaps the frame for the course layout. Fragments are found again by the tags
 * tab0..tab4, so ones the fragment manager restored are reused rather than added twice.
 */
package com.business.a278school.ui.activity;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.business.a278school.R;
import com.business.a278school.ui.UI;
import com.business.a278school.ui.fragment.AllCoursesFragment;
import com.business.a278school.ui.fragment.HomeFragment;
import com.business.a278school.ui.fragment.NewsFragment;
import com.business.a278school.ui.fragment.ProfileFragment;
import com.business.a278school.ui.fragment.RecentCoursesFragment;
import com.business.a278school.ui.fragment.StoreFragment;

/**
 * The main screen: bottom tabs 首页, 课程, 资讯, 商城, 我的. Home, news, store and profile are
 * fragments shown one at a time in R.id.frame (each made on its first visit, then hidden and
 * shown). The course tab shows its own top tabs over a pager of RecentCoursesFragment and
 * AllCoursesFragment in place of the frame.
 */
public class MainActivity extends UI {

    private static final String[] TABS = {"首页", "课程", "资讯", "商城", "我的"};
    /**
     * Index of 课程 in TABS. That tab never has a fragment in the frame, so newTabFragment is never
     * asked for index 1.
     */
    private static final int TAB_COURSE = 1;
    private static final String[] COURSE_TABS = {"近期课程", "全部课程"};

    private View frame;
    private View courseLayout;
    /**
     * Set once the course pager has its adapter, so later visits to the course tab reuse the same
     * pager and its fragments.
     */
    private boolean coursePagerSet;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        frame = findViewById(R.id.frame);
        courseLayout = findViewById(R.id.course_layout);

        TabLayout bottomTabs = (TabLayout) findViewById(R.id.bottom_tabs);
        for (String title : TABS) {
            bottomTabs.addTab(bottomTabs.newTab().setText(title));
        }
        // The first tab added is selected already; the listener comes after so it fires on
        // changes only.
        bottomTabs.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                showTab(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
        showTab(0);
    }

    private void showTab(int index) {
        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        for (int i = 0; i < TABS.length; i++) {
            Fragment fragment = manager.findFragmentByTag(tag(i));
            // Hides rather than removes, so each fragment keeps its view and loaded data between
            // visits.
            if (fragment != null && i != index) {
                transaction.hide(fragment);
            }
        }
        // On the course tab the frame is hidden outright instead of holding a fragment, and the
        // pager layout takes its place.
        if (index == TAB_COURSE) {
            frame.setVisibility(View.GONE);
            courseLayout.setVisibility(View.VISIBLE);
            setCoursePager();
        } else {
            courseLayout.setVisibility(View.GONE);
            frame.setVisibility(View.VISIBLE);
            Fragment fragment = manager.findFragmentByTag(tag(index));
            // No fragment under this tag means the tab is visited for the first time, so one is
            // created and tagged for later lookups.
            if (fragment == null) {
                transaction.add(R.id.frame, newTabFragment(index), tag(index));
            } else {
                transaction.show(fragment);
            }
        }
        // Lets a tab switch made after the activity state was saved go through instead of
        // throwing. Such a switch may be lost if the activity is recreated.
        transaction.commitAllowingStateLoss();
    }

    /**
     * Tags tab0..tab4 tie each fragment to its TABS index. tag(1) is looked up but never added.
     */
    private static String tag(int index) {
        return "tab" + index;
    }

    private static Fragment newTabFragment(int index) {
        switch (index) {
            case 2:
                return new NewsFragment();
            case 3:
                return new StoreFragment();
            case 4:
                return new ProfileFragment();
            default:
                return new HomeFragment();
        }
    }

    private void setCoursePager() {
        if (coursePagerSet) {
            return;
        }
        coursePagerSet = true;
        TabLayout tabLayout = (TabLayout) courseLayout.findViewById(R.id.tabLayout);
        ViewPager viewPager = (ViewPager) findViewById(R.id.course_pager);
        // FragmentStatePagerAdapter calls getItem only when it holds no fragment for a page, so
        // getItem returns a new instance each time.
        viewPager.setAdapter(new FragmentStatePagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return position == 0 ? new RecentCoursesFragment() : new AllCoursesFragment();
            }

            @Override
            public int getCount() {
                return COURSE_TABS.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return COURSE_TABS[position];
            }
        });
        // setupWithViewPager fills the top tabs from getPageTitle and keeps tab and page selection
        // in step.
        tabLayout.setupWithViewPager(viewPager);
    }

    @Override
    protected boolean isAdjustStatus() {
        return false;
    }
}
