/*
 * Lists recent courses in a pull-to-refresh list. setRefreshLayout colours the spinner, triggers
 * the first load once the view is laid out and reloads on every swipe. Each load shows the spinner
 * and calls the presenter, whose reply comes back through getRecentCoursesSuccess or
 * getRecentCoursesFailure. A successful reply rebuilds the whole list. Both a row tap and the
 * row's apply button open the course detail screen with that course's id.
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
import com.business.a278school.presenter.RecentCoursesPresenter;
import com.business.a278school.ui.base.BaseFragment;
import com.business.a278school.ui.view.IRecentCoursesView;
import com.business.a278school.util.Goto;
import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.List;

/**
 * 最近活动课程
 */
public class RecentCoursesFragment extends BaseFragment<RecentCoursesPresenter> implements IRecentCoursesView {
    /**
     * Set in setRefreshLayout during initView, and used by every load and every reply to start and
     * stop the spinner.
     */
    SwipeRefreshLayout refreshLayout;

    @Override
    public void initLayoutResId() {
        layoutId = R.layout.fragment_course_recent;
    }

    @Override
    protected void initView() {
        setRefreshLayout();
    }


    /**
     * Builds a new layout manager and adapter on each call, so a refresh replaces the previous
     * list instead of adding to it; an empty list shows no rows.
     */
    private void setRecyclerView(final List<AllCourserBean.CourserInfo> courserBeans) {
        final RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        final BaseQuickAdapter<AllCourserBean.CourserInfo, CommonViewHolder> adapter = new BaseQuickAdapter<AllCourserBean.CourserInfo, CommonViewHolder>(R.layout.item_recent_coursers, courserBeans) {
            @Override
            protected void convert(CommonViewHolder helper, final AllCourserBean.CourserInfo item) {
                helper.setText(R.id.tv_courser_header, item.title);
                // The count is wrapped in fixed text, so a lastCount of 5 renders as "剩余5人".
                helper.setText(R.id.tv_last_count, "剩余" + item.lastCount + "人");
                // The listener is set on every bind and captures this row's item, so a recycled
                // row always opens the course it currently shows.
                helper.setOnClickListener(R.id.btn_application, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Goto.toRecentCourserDetailsActivity(getContext(), item.id);
                    }
                });
            }
        };
        recyclerView.setAdapter(adapter);

        // Row taps and the apply button both lead to the same detail screen, keyed only by the
        // course id.
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                AllCourserBean.CourserInfo info = (AllCourserBean.CourserInfo) adapter.getItem(position);
                Goto.toRecentCourserDetailsActivity(getContext(), info.id);
            }
        });
    }

    private void setRefreshLayout() {
        refreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.refreshLayout);
        // 通过代码方式, 通过资源Id来设置加载圈中的颜色
        int colorAccent = refreshLayout.getResources().getColor(R.color.colorAccent);
        int colorPrimary = refreshLayout.getResources().getColor(R.color.colorPrimary);
        int colorPrimaryDark = refreshLayout.getResources().getColor(R.color.colorPrimaryDark);
        refreshLayout.setColorSchemeColors(colorAccent, colorPrimary, colorPrimaryDark);
        // Posting waits for the first layout pass, so the spinner turned on in getRecentCourses is
        // visible when the initial load starts.
        refreshLayout.post(new Runnable() {
            @Override
            public void run() {
                getRecentCourses();
            }
        });
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getRecentCourses();
            }
        });
    }

    private void getRecentCourses() {
        refreshLayout.setRefreshing(true);
        presenter.getRecentCourses();
    }

    @Override
    public void getRecentCoursesSuccess(AllCourserBean bean) {
        // The spinner is stopped on both success and failure, so it never stays on after a reply.
        refreshLayout.setRefreshing(false);
        List<AllCourserBean.CourserInfo> resultList = bean.resultList;
        setRecyclerView(resultList);
    }

    @Override
    public void getRecentCoursesFailure(CAException e) {
        refreshLayout.setRefreshing(false);
        Toast.makeText(getContext(), e.getErrorMessage(), Toast.LENGTH_SHORT).show();
    }
}
