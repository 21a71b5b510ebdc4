/*
 * Lists circle posts with pull-to-refresh, and through the title bar's right button sends the user
 * to the release page when logged in or to login otherwise. A load starts the spinner and asks the
 * presenter for posts. A non-empty result triggers a comment request for the first post, and the
 * list is drawn once that request ends either way, while an empty result is drawn at once. An
 * EventBus "updateCircle" message starts the same reload.
 */
package com.business.a278school.ui.activity;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.drasator.core.CAException;
import com.drasator.util.DateUtil;
import com.business.a278school.GlobalInfo;
import com.business.a278school.R;
import com.business.a278school.bean.CircleBean;
import com.business.a278school.bean.CircleCommentsBean;
import com.business.a278school.common.CommonViewHolder;
import com.business.a278school.presenter.CircleListPresenter;
import com.business.a278school.ui.UI;
import com.business.a278school.ui.view.ICircleListView;
import com.business.a278school.util.Goto;
import com.business.a278school.util.UIHelper;
import com.business.a278school.widget.AppMainTitle;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CircleListActivity extends UI<CircleListPresenter> implements ICircleListView {

    /**
     * Shared by the callbacks: filled in getCirclesSuccess and drawn later by the comment
     * callbacks, so it must hold the latest posts before they run.
     */
    List<CircleBean.CircleInfo> circles;
    List<CircleCommentsBean.CommentsInfo> comments;
    SwipeRefreshLayout refreshLayout;

    @Override
    protected boolean isAdjustStatus() {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_circle_list);
        AppMainTitle appMainTitle = UIHelper.getAppMainTitle(this);
        appMainTitle.getRightRes().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // An empty session id is taken to mean the user is logged out, so the release page
                // opens only with a session.
                if (TextUtils.isEmpty(GlobalInfo.sessionId)) {
                    Goto.toLoginActivity(getContext());
                } else {
                    Goto.toReleaseCircleActivity(getContext());
                }
            }
        });
        setRefreshLayout();
    }

    @Override
    protected boolean isUseEventBus() {
        return true;
    }

    /**
     * Any posted String reaches this handler; only "updateCircle" starts a reload, and it runs on
     * the main thread, as the refresh layout needs.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateCircleList(String message) {
        if (message.equals("updateCircle")) {
            Log.e("TAG", "request net server");
            getCircleList();
        }
    }

    private void setRefreshLayout() {
        circles = new ArrayList<>();
        comments = new ArrayList<>();
        refreshLayout = UIHelper.setRefreshLayout(this);
        // Posting queues the first load until after onCreate returns and the layout is attached,
        // so the spinner shown by getCircleList is visible.
        refreshLayout.post(new Runnable() {
            @Override
            public void run() {
                getCircleList();
            }
        });
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getCircleList();
            }
        });
    }

    private void getCircleList() {
        // The indicator is turned off when the comment request ends, or at once when there are no posts.
        refreshLayout.setRefreshing(true);
        presenter.getCircleList();
    }

    @Override
    public void getCirclesSuccess(List<CircleBean.CircleInfo> circles) {
        if (circles.size() > 0) {
            // Comments are requested only for the first post, and that request decides when the
            // list is drawn. For example, three posts give one comment request and one draw in its
            // callback, while zero posts skip the request and draw right away below.
            presenter.getCommentList(circles.get(0).id);
        }
        // The stored list is cleared and refilled in place, so the comment callbacks draw the same
        // list object with the new posts.
        this.circles.clear();
        this.circles.addAll(circles);
        if (circles.isEmpty()) {
            refreshLayout.setRefreshing(false);
            setRecyclerView(this.circles);
        }
    }

    private void setRecyclerView(List<CircleBean.CircleInfo> circles) {
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // A new adapter and layout manager are created on each draw, so the list does not keep its
        // scroll position or adapter state between refreshes.
        CircleAdapter adapter = new CircleAdapter(circles);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                CircleBean.CircleInfo circleBean = (CircleBean.CircleInfo) adapter.getItem(position);
                Goto.toCircleDetailsActivity(getContext(), circleBean);
            }
        });
    }

    @Override
    public void getCirclesFailure(CAException exception) {
        refreshLayout.setRefreshing(false);
        Toast.makeText(getContext(), exception.getErrorMessage(), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void getCircleCommentsSuccess(List<CircleCommentsBean.CommentsInfo> circleComments) {
        // The comments passed in are not shown; this callback only ends the refresh and draws the
        // posts.
        refreshLayout.setRefreshing(false);
        setRecyclerView(circles);
    }

    @Override
    public void getCircleCommentsFailure(CAException exception) {
        refreshLayout.setRefreshing(false);
        setRecyclerView(circles);
        Toast.makeText(getContext(), exception.getErrorMessage(), Toast.LENGTH_SHORT).show();
    }

    /**
     * Both item types are registered to the same picture layout, and convert fills only items
     * whose type is 0.
     */
    public class CircleAdapter extends BaseMultiItemQuickAdapter<CircleBean.CircleInfo, CommonViewHolder> {

        public CircleAdapter(List<CircleBean.CircleInfo> data) {
            super(data);
            addItemType(0, R.layout.item_circle_picture);
            addItemType(1, R.layout.item_circle_picture);
        }

        @Override
        protected void convert(CommonViewHolder helper, CircleBean.CircleInfo item) {
            if (item.getItemType() == 0) {
                helper.setCircleImage(CircleListActivity.this.getContext(), R.id.circle_header, item.userHead);
                helper.setText(R.id.circle_username, item.userName);
                helper.setText(R.id.circle_content, item.text);
                // createTime is passed to Date as epoch milliseconds, and DateUtil turns it into
                // the displayed time text.
                helper.setText(R.id.circle_time, DateUtil.getTimeFormatText(new Date(item.createTime)));
                List<String> images = new ArrayList<>();
                images.clear();
                if (item.picUrlList != null && item.picUrlList.size() > 0) {
                    images.addAll(item.picUrlList);
                    // The grid is shown only for posts with picture URLs and hidden otherwise, so
                    // recycled rows do not keep another post's grid.
                    helper.setGone(R.id.circle_nine_grid, true);
                    helper.setNineGridView(CircleListActivity.this.getContext(), R.id.circle_nine_grid, images);
                } else {
                    helper.setGone(R.id.circle_nine_grid, false);
                }
            }
        }
    }
}
