/*
 * Shows the news of one category as a pull-to-refresh list. The category id travels in the
 * fragment arguments set by getNewsListFragment and is read back on each load. A load starts once
 * after the view is laid out and again on every swipe. The presenter answers through
 * getNewsSuccess, which rebuilds the list and opens the detail screen on tap, or through
 * getNewsFailure, which stops the spinner and shows the error text.
 */
package com.business.a278school.ui.fragment;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Toast;

import com.drasator.core.CAException;
import com.business.a278school.R;
import com.business.a278school.bean.NewsBean;
import com.business.a278school.common.CommonViewHolder;
import com.business.a278school.presenter.NewsListPresenter;
import com.business.a278school.ui.base.BaseFragment;
import com.business.a278school.ui.view.INewsListView;
import com.business.a278school.util.Goto;
import com.business.a278school.util.UIHelper;
import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.List;

/**
 * 展示某一类新闻
 */

public class NewsListFragment extends BaseFragment<NewsListPresenter> implements INewsListView {
    /**
     * Assigned in initView through setRefreshLayout; every load and every reply touches it, so it
     * must exist before the first request.
     */
    SwipeRefreshLayout refreshLayout;

    @Override
    public void initLayoutResId() {
        layoutId = R.layout.fragment_news_list;
    }

    @Override
    protected void initView() {
        setRefreshLayout();
    }

    /**
     * Use this factory rather than the constructor. The id is stored under the "newsId" key that
     * getNewsData reads back with getInt on the arguments, so a fragment built without them has no
     * id to read.
     */
    public static NewsListFragment getNewsListFragment(int id) {
        NewsListFragment fragment = new NewsListFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("newsId", id);
        fragment.setArguments(bundle);
        return fragment;
    }

    private void setRefreshLayout() {
        refreshLayout = UIHelper.setRefreshLayout(view);
        // Posting defers the first load until the layout has run, so setRefreshing(true) takes
        // visible effect on the new view.
        refreshLayout.post(new Runnable() {
            @Override
            public void run() {
                getNewsData();
            }
        });
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getNewsData();
            }
        });
    }

    private void getNewsData() {
        // The spinner is shown here and turned off in setRecyclerView when data arrives, or on failure.
        refreshLayout.setRefreshing(true);
        // Reads the category id stored by getNewsListFragment; the key must stay in step with that
        // method.
        int id = getArguments().getInt("newsId");
        presenter.getNews(id);
    }

    @Override
    public void getNewsSuccess(NewsBean newsBean) {
        setRecyclerView(newsBean.resultList);
    }

    private void setRecyclerView(final List<NewsBean.NewsInfo> newsBeans) {
        // Each successful load replaces the layout manager and adapter outright, so a refresh
        // discards the old list rather than appending to it.
        refreshLayout.setRefreshing(false);
        final RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        final BaseQuickAdapter<NewsBean.NewsInfo, CommonViewHolder> adapter = new BaseQuickAdapter<NewsBean.NewsInfo, CommonViewHolder>(R.layout.item_news, newsBeans) {
            @Override
            protected void convert(CommonViewHolder helper, NewsBean.NewsInfo item) {
                helper.setSquareImage(getContext(), R.id.news_cover, item.picUrl);
                helper.setText(R.id.news_title, item.title);
                helper.setText(R.id.news_content, item.text);
                helper.setText(R.id.tv_read_count, "" + item.readCount);
            }
        };
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The adapter's item at the clicked position is the NewsInfo bound to that row,
                // and it is passed whole to the detail screen.
                NewsBean.NewsInfo newsBean = (NewsBean.NewsInfo) adapter.getItem(position);
                Goto.toNewsDetailActivity(getContext(), newsBean);
            }
        });
    }

    @Override
    public void getNewsFailure(CAException e) {
        refreshLayout.setRefreshing(false);
        Toast.makeText(getContext(), e.getErrorMessage(), Toast.LENGTH_SHORT).show();
    }
}
