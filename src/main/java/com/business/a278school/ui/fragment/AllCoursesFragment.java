/*
 * Shows the courses returned by a presenter as a vertical list, loading on entry and on each
 * swipe-down. initView wires the refresh layout, whose posted task calls getAllCourses once the
 * view is attached. That turns the spinner on and asks the presenter, which answers through
 * getAllCoursesSuccess or getAllCoursesFailure. Both callbacks stop the spinner; success rebuilds
 * the list from the returned courses, and failure shows the error text as a toast. Tapping a row
 * or its enroll button opens the same course detail screen.
 */
package com.business.a278school.ui.fragment;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Toast;

import com.drasator.core.CAException;
import com.business.a278school.R;
import com.business.a278school.bean.AllCourserBean;
import com.business.a278school.common.CommonViewHolder;
import com.business.a278school.presenter.AllCoursesPresenter;
import com.business.a278school.ui.base.BaseFragment;
import com.business.a278school.ui.view.IAllCoursesView;
import com.business.a278school.util.Goto;
import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.List;

public class AllCoursesFragment extends BaseFragment<AllCoursesPresenter> implements IAllCoursesView {

    /**
     * Shared by the refresh entry points and both presenter callbacks, so setRefreshLayout must
     * assign it before any load starts.
     */
    SwipeRefreshLayout refreshLayout;

    @Override
    public void initLayoutResId() {
        layoutId = R.layout.fragment_course_all;
    }


    @Override
    protected void initView() {
        setRefreshLayout();
    }

    /**
     * Called after every successful load; it installs a fresh layout manager and adapter each time
     * rather than updating the existing adapter's data.
     */
    private void setRecyclerView(List<AllCourserBean.CourserInfo> recentCourserBeans) {
        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        BaseQuickAdapter<AllCourserBean.CourserInfo, CommonViewHolder> adapter =
                new BaseQuickAdapter<AllCourserBean.CourserInfo, CommonViewHolder>
                        (R.layout.item_all_coursers, recentCourserBeans) {

                    @Override
                    protected void convert(CommonViewHolder helper, final AllCourserBean.CourserInfo item) {
                        helper.setSquareImage(AllCoursesFragment.this.getContext(), R.id.coursers_cover, item.picUrl);
                        // The price is shown after the yuan sign, e.g. a price of 99 displays as
                        // ￥99.
                        helper.setText(R.id.tv_courser_price, "￥" + item.price);
                        helper.setText(R.id.tv_courser_lecturer, item.teacherName);
                        helper.setText(R.id.tv_courser_header, item.title);
                        // The enroll button navigates exactly like a row tap, using the bound
                        // item's id.
                        helper.setOnClickListener(R.id.btn_enroll, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Goto.toRecentCourserDetailsActivity(AllCoursesFragment.this.getContext(), item.id);
                            }
                        });
                    }
                };
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                AllCourserBean.CourserInfo courserInfo = (AllCourserBean.CourserInfo) adapter.getItem(position);
                Goto.toRecentCourserDetailsActivity(getContext(), courserInfo.id);
            }
        });
        recyclerView.setAdapter(adapter);
    }

    private void setRefreshLayout() {
        refreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.refreshLayout);
        int colorAccent = refreshLayout.getResources().getColor(R.color.colorAccent);
        int colorPrimary = refreshLayout.getResources().getColor(R.color.colorPrimary);
        int colorPrimaryDark = refreshLayout.getResources().getColor(R.color.colorPrimaryDark);
        refreshLayout.setColorSchemeColors(colorAccent, colorPrimary, colorPrimaryDark);
        refreshLayout.post(new Runnable() {//一进页面执行下拉刷新
            @Override
            public void run() {
                getAllCourses();
            }
        });
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getAllCourses();
            }
        });
    }

    private void getAllCourses() {
        // Needed for the first load, which the posted task starts without any swipe; after a swipe
        // the spinner is already showing, so setting it again changes nothing.
        refreshLayout.setRefreshing(true);
        presenter.getAllCourses();
    }


    @Override
    public void getAllCoursesSuccess(AllCourserBean bean) {
        refreshLayout.setRefreshing(false);
        List<AllCourserBean.CourserInfo> resultList = bean.resultList;
        setRecyclerView(resultList);
    }

    @Override
    public void getAllCoursesFailure(CAException e) {
        // Failure leaves any list already on screen in place and only reports the error message.
        refreshLayout.setRefreshing(false);
        Toast.makeText(getContext(), e.getErrorMessage(), Toast.LENGTH_SHORT).show();

    }

}
